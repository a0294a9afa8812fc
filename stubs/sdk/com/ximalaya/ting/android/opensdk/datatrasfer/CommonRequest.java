// Stand-in for the Ximalaya open SDK's request hub (com.ximalaya.ting.android.opensdk): the app
// initializes it at start with its app secret. No Ximalaya server is reached: categories, albums
// and tracks come from the small catalogue in catalogue.txt beside this class (packaged with the
// app), looked up by the ids the request names and paged as asked; each answer comes later on
// the main thread, as the SDK's do, and an unknown category or album is answered with an error.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.constants.DTransferConstants;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonRequest {

    /** The SDK's error code for a parameter that names nothing. */
    private static final int ERROR_NOT_FOUND = 604;

    private static final CommonRequest sInstance = new CommonRequest();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static List<String[]> sCatalogue;

    private CommonRequest() {
    }

    /** The SDK's own spelling. */
    public static CommonRequest getInstanse() {
        return sInstance;
    }

    public void init(Context context, String appSecret) {
    }

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callback) {
        CategoryList result = new CategoryList();
        for (String[] row : rows("c")) {
            Category category = new Category();
            category.id = Long.parseLong(row[1]);
            category.name = row[2];
            result.categories.add(category);
        }
        answer(callback, result, null);
    }

    /** Albums of the category_id, page page (from 1) of count. */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        String categoryId = params.get(DTransferConstants.CATEGORY_ID);
        List<Album> albums = new ArrayList<Album>();
        for (String[] row : rows("a")) {
            if (row[2].equals(categoryId)) {
                Album album = new Album();
                album.id = Long.parseLong(row[1]);
                album.title = row[3];
                album.playCount = Long.parseLong(row[4]);
                albums.add(album);
            }
        }
        AlbumList result = new AlbumList();
        page(albums, result.albums, params);
        answer(callback, result, has("c", categoryId) ? null : "category " + categoryId);
    }

    /** Tracks of the album_id, page page (from 1) of count. */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callback) {
        String albumId = params.get(DTransferConstants.ALBUM_ID);
        TrackList result = new TrackList();
        List<Track> tracks = new ArrayList<Track>();
        for (String[] row : rows("t")) {
            if (row[2].equals(albumId)) {
                Track track = new Track();
                track.title = row[3];
                track.announcer = new Announcer();
                track.announcer.nickname = row[4];
                track.playUrl32 = row[5];
                tracks.add(track);
            }
        }
        page(tracks, result.tracks, params);
        answer(callback, result, has("a", albumId) ? null : "album " + albumId);
    }

    /** Copies the asked page of all into page. */
    private static <T> void page(List<T> all, List<T> page, Map<String, String> params) {
        int number = Math.max(1, number(params.get(DTransferConstants.PAGE), 1));
        int count = Math.max(1, number(params.get(DTransferConstants.PAGE_SIZE), 20));
        int from = Math.min(all.size(), (number - 1) * count);
        page.addAll(all.subList(from, Math.min(all.size(), from + count)));
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static <T> void answer(final IDataCallBack<T> callback, final T result, final String missing) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (missing == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(ERROR_NOT_FOUND, "no such " + missing);
                }
            }
        });
    }

    private static boolean has(String kind, String id) {
        for (String[] row : rows(kind)) {
            if (row[1].equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The catalogue's rows of this kind: c(ategory), a(lbum) or t(rack). */
    private static List<String[]> rows(String kind) {
        List<String[]> rows = new ArrayList<String[]>();
        for (String[] row : catalogue()) {
            if (row[0].equals(kind)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static synchronized List<String[]> catalogue() {
        if (sCatalogue == null) {
            List<String[]> rows = new ArrayList<String[]>();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        CommonRequest.class.getResourceAsStream("catalogue.txt"), "UTF-8"));
                try {
                    for (String line; (line = in.readLine()) != null;) {
                        if (!line.startsWith("#") && line.contains("\t")) {
                            rows.add(line.split("\t"));
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new IllegalStateException("catalogue.txt could not be read", e);
            }
            sCatalogue = rows;
        }
        return sCatalogue;
    }
}
