/*
 * Builds a playlist for a spoken "play media" request and starts playback. When parameter 1 holds
 * no "[", the constructor reads artist, type and random flag, and buildQuery turns them into one
 * MediaStore query that fills mediaList. Otherwise loadFromParams parses bracketed entries into
 * items. excute then plays a random item or the first item, or offers a chooser list, and
 * playIndex plays the pick either in an in-app session kept in the static currentSession or
 * through an ACTION_VIEW intent. queryName, artistName and displayName are shared fields that
 * parseQueryKey and buildQuery rewrite in turn, so the order of calls changes what is queried and
 * saved.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.base.command.CommandArgs;
import com.external.mediaplayer.MediaPlayerConfig;
import com.almefen.assistant.R;
import com.almefen.common.service.MediaInfo;
import com.almefen.common.service.MediaInfoList;
import com.almefen.common.util.Logger;
import com.almefen.widget.LocalPlaybackSession;
import com.almefen.widget.MediaPlaybackSession;
import com.almefen.widget.NamedPlaybackSession;
import com.almefen.widget.PlaylistChooserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most state is per instance, but currentSession and sessionActive are static and shared by every
 * instance of this command.
 */
public class CommandPlayMedia extends VoiceCommand {

    /**
     * queryMediaStore reads columns by position, so the order matters: 0 title, 1 path, 2 duration
     * in milliseconds, 5 bookmark and 6 artist; the video artist column is given as the literal
     * "artist".
     */
    private static final String[] videoColumns = new String[]{
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.BOOKMARK,
            "artist"};

    /**
     * Kept in the same order as videoColumns so that the same index reads in queryMediaStore work
     * for audio rows.
     */
    private static final String[] audioColumns = new String[]{
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.BOOKMARK,
            MediaStore.Audio.Media.ARTIST};

    private static String audioSelection = "(" + MediaStore.Audio.Media.MIME_TYPE + "= 'audio/mpeg'  OR "
            + MediaStore.Audio.Media.MIME_TYPE + "= 'audio/x-ms-wma' )";

    /**
     * playIndex reads it to pick the range passed to keepRange and sets it back to 0 afterwards.
     */
    private int startIndex;
    /**
     * Set once any video row is added; excute uses it to choose between direct play and the
     * chooser, and buildQuery skips the background top-up when it is set.
     */
    private boolean hasVideo = false;
    /**
     * Starts as parameter 1 and is later reduced by parseQueryKey (parentheses, episode suffix and
     * any "-" part removed) before it is used in LIKE patterns and saveOrders.
     */
    private String queryName = "";
    /**
     * Holds the episode digits captured by parseQueryKey; it is not cleared when a later title
     * does not match.
     */
    private String queryNumber = "";
    /**
     * The label given to NamedPlaybackSession; depending on the query case it is set from the
     * artist, the name, or artist followed by name.
     */
    private String displayName = "";
    private String artistName = "";
    /**
     * "0" means music, "1" video and "2" both, as buildQuery reads it; an empty or non-numeric
     * value is treated as 2.
     */
    private String searchType = "";
    /**
     * Static so that a new command can stop the session that an earlier instance started before it
     * starts its own.
     */
    static MediaPlaybackSession currentSession;
    /**
     * buildQuery may replace this object with the list from getSelectMusic when the query finds
     * nothing.
     */
    MediaInfoList mediaList = new MediaInfoList();

    private static boolean sessionActive = false;

    /**
     * True when the parameters carry bracketed entries; excute then skips the server request when
     * the list is empty.
     */
    private boolean fromLocalFile = false;
    /**
     * True only when parameter 3 equals "1".
     */
    private boolean randomPlay;
    /**
     * Created only when the chooser list is shown; playIndex notifies it after the list range
     * changes.
     */
    private BaseAdapter adapter;
    /**
     * The code computed in buildQuery; excute checks 100 and 101 to give the no-video reply.
     */
    private int mediaType;

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    private CommandArgs commandArgs;

    /**
     * Order matters: the index is set first, so current() is the chosen item for both the saved
     * order and the player that follows.
     */
    private void playIndex(int index) {

        mediaList.setIndex(index);

        // The default "0" uses the in-app session; any other stored value sends the item to an
        // external app.
        String playerType = getPrefString("PKEY_SET_MEDIA", "0");

        // Reduces the title to its base name for saving; for example "Foo第12集" gives queryName
        // "Foo" and queryNumber "12".
        parseQueryKey(mediaList.current().title);

        // Writes the chosen title into parameter 1 so the saved order names this item, not the
        // spoken text.
        getCommandInfo().getParams().set(1, mediaList.current().title);

        saveOrders(getCommandName(), queryName, getCommandInfo().getParams());

        if (playerType.equals("0")) {

            sendUmengEvent("EventPlayerType", "内置播放器");


            // With startIndex 0 this branch is never taken, and keepRange(0, size) is called on
            // the whole list.
            if (mediaList.current().isVideo && startIndex != 0) {
                mediaList.keepRange(0, startIndex);
            } else {
                mediaList.keepRange(startIndex, mediaList.size());
                Logger.i("CommandPlayMedia", "playMedia", "Reset start index:"
                        + (index - startIndex));
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Cleared so that a later call does not apply the same range again.
            startIndex = 0;

            // Stops the previous session, which may belong to another instance because the field
            // is static.
            if (currentSession != null)
                currentSession.stop();

            // Videos go to LocalPlaybackSession; audio goes to NamedPlaybackSession, which is the
            // only one given displayName.
            if (mediaList.current().isVideo)
                currentSession = new LocalPlaybackSession(getContext(), this);
            else {
                currentSession = new NamedPlaybackSession(getContext(), this);
                currentSession.setDisplayName(displayName);
            }

            Animation rotation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.amplify);

            currentSession._holdView.setAnimation(rotation);

            // The session gets the shared mediaList object itself, so any later change to the list
            // is seen by the player.
            currentSession.setMediaList(mediaList);
            currentSession.setHandler(getHandler());
            sendSession(currentSession, 9);

        } else {
            sendUmengEvent("EventPlayerType", "第三方播放器");
            getHandler().sendEmptyMessage(14);
            // The external path parses the item path as a URI and sets a fixed MIME type per kind,
            // video/mp4 or audio/mp3, whatever the real file type.
            Intent it = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(mediaList.current().path);
            if (mediaList.current().isVideo) {
                it.setDataAndType(uri, "video/mp4");
            } else {
                it.setDataAndType(uri, "audio/mp3");
            }

            // startActivity throws when no app handles the intent; the exception is caught and a
            // short toast is shown.
            try {
                startActivity(it);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "没有发现播放器 ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parameter 1 is a comma-separated list of entries such as "Song[a][b]", split on "[" into
     * ["Song","a]","b]"] with each "]" removed later. When ignore is true, entries whose mp3
     * already exists in MEDIA_DIR are skipped. It returns early when parameter 1 is null.
     */
    final void loadFromParams(CommandArgs params, boolean ignore) {

        if (params.result != null) {

            queryName = params.getParam(1);
            if (queryName != null)
                queryName = queryName.trim();
            else
                return;

            artistName = params.getParam(2);
            if (artistName != null) {
                artistName = artistName.trim();
                displayName = artistName;
            }

            searchType = params.getParam(0);
            if (searchType != null)
                searchType = searchType.trim();

            randomPlay = params.getParam(3)
                    .equals("1") ? true
                    : false;

            // Each entry adds at most one MediaInfo, unless the no-artist branch returns after
            // buildQuery finds rows.
            String[] nameParams = queryName.split(",");
            for (int i = 0; i < nameParams.length; i++) {

                String np = nameParams[i];

                String[] type1 = np.split("\\[");

                MediaInfo mi;

                if (artistName != null && !artistName.equals("''")
                        && !artistName.equals("")) {

                    // The local file name is "<name>-<artist>.mp3" in MEDIA_DIR, the same form
                    // that getSelectMusic searches for.
                    File file = new File(
                            MediaPlayerConfig.MEDIA_DIR
                                    + type1[0] + "-" + artistName + ".mp3");

                    if (file.exists()) {

                        if (ignore)
                            continue;

                        mi = new MediaInfo(type1[0] + "-" + artistName,
                                file.getPath(), "--:--", false, artistName, (byte) 0);

                    } else {

                        // Two parts use part 1 as the path; three or more use parts 1 and 2 in the
                        // five-argument constructor.
                        if (type1.length == 2) {

                            mi = new MediaInfo(type1[0] + "-" + artistName,
                                    type1[1].replace("]", ""), "--:--", true,
                                    artistName, (byte) 0);

                        } else {

                            mi = new MediaInfo(type1[0] + "-" + artistName,
                                    type1[1].replace("]", ""),
                                    type1[2].replace("]", ""), "--:--",
                                    artistName);
                        }

                    }
                } else {

                    // With no artist, the entry name is searched as a video first: searchType "1"
                    // and an empty artist give code 101, a match on display name.
                    queryName = type1[0];
                    searchType = "1";
                    Logger.e(queryName);
                    int before = mediaList.size();
                    buildQuery();
                    // If the store added rows, the method returns at once, so later entries and
                    // the single-item displayName step are skipped.
                    if (mediaList.size() > before)
                        return;

                    // Four or more parts use parts 2 and 3; otherwise only part 2 is used.
                    if (type1.length >= 4) {

                        mi = new MediaInfo(type1[0], type1[2].replace("]",
                                ""), type1[3].replace("]", ""), "--:--",
                                artistName);

                    } else {

                        mi = new MediaInfo(type1[0], type1[2].replace("]",
                                ""), "--:--", true, artistName, (byte) 0);
                    }

                }

                mediaList.add(mi);

            }

            // A single item gives its own title as the display label.
            if (mediaList.size() == 1) {
                displayName = mediaList.current().title;
            }
        }

    }

    /**
     * Example: "Foo(第12集)" loses its parentheses, then [\D]+ greedily takes "Foo第", the optional 第
     * matches nothing, and 12 and 集 follow; the trailing 第 is then cut, giving "Foo" and "12". A
     * name with "-" keeps only the part before the first "-".
     */
    private void parseQueryKey(String src) {
        if (src != null && !src.trim().equals("")) {
            src = src.replace("(", "");
            src = src.replace(")", "");
            Logger.w("CommandPlayMedia", "makeQueryKey", "src:" + src);
            Pattern namePattern = Pattern
                    .compile("(^[\\D]+)(第?)([\\d]+)(集)(.*)?");
            Matcher m = namePattern.matcher(src);

            if (m.matches()) {
                Logger.i("CommandPlayMedia", "makeQueryKey", "matched");
                queryName = m.group(1);
                if (queryName.endsWith("第")) {
                    int idx = queryName.lastIndexOf("第");
                    queryName = queryName.substring(0, idx);
                }
                queryNumber = m.group(3);
            } else {
                queryName = src;
            }

            if (queryName.contains("-")) {
                String[] p = queryName.split("-");
                queryName = p[0];
            }

            if (queryNumber == null)
                queryNumber = "";

            if (queryName == null)
                queryName = "";
        } else
            Logger.w("CommandPlayMedia", "makeQueryKey", "src is null");
    }

    /**
     * Convenience form with no selection arguments.
     */
    private void queryMediaStore(boolean queryVideo, Uri uri, String selection,
                                 String[] columns) {
        queryMediaStore(queryVideo, uri, selection, null, columns);
    }

    private void queryMediaStore(boolean queryVideo, Uri uri, String selection,
                                 String[] selectionArgs, String[] columns) {

        Logger.e(uri.toString());

        // Rows come back sorted by title; the Video TITLE constant is used for audio too, since
        // both are the column "title".
        Cursor c = getContext().getContentResolver().query(uri, columns,
                selection, selectionArgs, MediaStore.Video.Media.TITLE + " ASC");

        // A null or empty cursor adds nothing, and the cursor is closed in both branches.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            int totalSeconds = 0;
            int seconds = 0;
            int minutes = 0;
            int hours = 0;
            String timeStr = null;

            do {

                // Duration is read in milliseconds: 3725000 gives 3725 s and "1:02:05"; 185000
                // gives 185 s and "03:05".
                totalSeconds = c.getInt(2) / 1000;
                seconds = totalSeconds % 60;
                minutes = totalSeconds / 60 % 60;
                hours = totalSeconds / 3600;

                if (hours > 0)
                    timeStr = String.format("%d:%02d:%02d", hours, minutes,
                            seconds);
                else
                    timeStr = String.format("%02d:%02d", minutes, seconds);

                String path = c.getString(1);
                String title = c.getString(0);
                String artist = c.getString(6);

                if (queryVideo) {

                    // The bookmark column is the video start position and is cast to int for
                    // MediaInfo.
                    long start = c.getLong(5);
                    Logger.d("CommandPlayMedia", "getFileList", "init pos:"
                            + start);

                    mediaList.add(new MediaInfo(title, path, timeStr,
                            queryVideo, (int) start, false, artist));

                    if (!hasVideo) {
                        hasVideo = true;
                    }

                } else {
                    mediaList.add(new MediaInfo(title, path, timeStr,
                            queryVideo, artist));
                }
            } while (c.moveToNext());

            c.close();
        } else if (c != null) {
            c.close();
        }
    }

    /**
     * Builds a code of +1 for a name, +10 for an artist and +100 times the search type, then runs
     * the matching query. For example, name, artist and type 2 give 211. Codes with no case, such
     * as 111, query nothing and go straight to the MEDIA_DIR fallback.
     */
    private void buildQuery() {
        int searchTypeCode = 0; // 2=video and music, 1=video, 0=music

        int flag = 0;
        boolean hasArtist = false;
        boolean hasName = false;

        if (queryName != null && !queryName.equals("")) {
            flag++;
            hasName = true;

            // Runs before the LIKE patterns are built, so they use the base name without any
            // episode suffix.
            parseQueryKey(queryName);
        }

        if (artistName != null && !artistName.equals("")
                && !artistName.equals("''")) {
            flag += 10;
            hasArtist = true;
        }

        if (searchType != null && !searchType.equals("")) {
            try {
                // A value such as "x" makes valueOf throw, and the catch falls back to 2.
                searchTypeCode = Integer.valueOf(searchType);
            } catch (Exception e) {
                Logger.e(e);
                searchTypeCode = 2;
            }
        } else {
            searchTypeCode = 2;
        }

        flag += 100 * searchTypeCode;
        mediaType = flag;

        switch (flag) {

            case 0: // no name, no artist
                queryMediaStore(false, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        "is_music= 1 AND (mime_type= 'audio/mpeg'  OR mime_type='audio/x-ms-wma' )",
                        audioColumns);
                break;
            // The name is wrapped in % wildcards, so any title that contains it matches.
            case 1: { // only name
                StringBuilder sb = new StringBuilder(256);
                List<String> args = new ArrayList<String>();

                sb.append(MediaStore.Audio.Media.IS_MUSIC + "= 1 AND ");

                if (hasName) {
                    sb.append(MediaStore.Audio.Media.TITLE + " like ?");
                    args.add("%" + queryName + "%");
                }

                sb.append(" AND (mime_type= 'audio/mpeg'  OR mime_type='audio/x-ms-wma' )");

                queryMediaStore(false, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        sb.toString(), args.toArray(new String[0]), audioColumns);

                displayName = queryName;

                break;
            }
            // The artist is bound without wildcards, so LIKE acts as a whole-value match, which
            // SQLite does without regard to ASCII case.
            case 10: { // only artist
                StringBuilder sb = new StringBuilder(256);
                List<String> args = new ArrayList<String>();

                sb.append(MediaStore.Audio.Media.IS_MUSIC + "= 1 AND ");

                if (hasArtist) {
                    sb.append(MediaStore.Audio.Media.ARTIST + " like ?");
                    args.add(artistName);

                    displayName = artistName;
                }
                sb.append(" AND (mime_type= 'audio/mpeg'  OR mime_type='audio/x-ms-wma' )");

                Logger.e(sb.toString());

                queryMediaStore(false, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        sb.toString(), args.toArray(new String[0]), audioColumns);

                break;
            }
            // Neither value gets wildcards here, unlike case 1, so both the title and the artist
            // must match in full.
            case 11: { // name, artist

                StringBuilder sb = new StringBuilder(256);
                List<String> args = new ArrayList<String>();

                sb.append(MediaStore.Audio.Media.IS_MUSIC + "= 1 AND ");

                if (hasName) {
                    sb.append(MediaStore.Audio.Media.TITLE + " like ?");
                    args.add(queryName);
                }
                if (hasArtist) {
                    sb.append(" AND " + MediaStore.Audio.Media.ARTIST
                            + " like ?");
                    args.add(artistName);
                }

                sb.append(" AND (mime_type= 'audio/mpeg'  OR mime_type='audio/x-ms-wma' )");

                queryMediaStore(false, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        sb.toString(), args.toArray(new String[0]), audioColumns);

                displayName = artistName + queryName;

                break;
            }
            // A null selection returns every video.
            case 100:

                queryMediaStore(true, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null, videoColumns);

                break;
            // Matches the video display name (the file name) rather than the title.
            case 101: {
                StringBuilder sb = new StringBuilder(256);

                sb.append(MediaStore.Video.Media.DISPLAY_NAME + " like ?");

                queryMediaStore(true, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        sb.toString(), new String[]{"%" + queryName + "%"}, videoColumns);
                break;
            }

            // Audio rows are added before video rows in the same list.
            case 200: {

                StringBuilder sb2 = new StringBuilder(256);

                sb2.append(MediaStore.Audio.Media.IS_MUSIC + "= 1 AND ");
                sb2.append("(mime_type= 'audio/mpeg'  OR mime_type='audio/x-ms-wma' )");

                queryMediaStore(false, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        sb2.toString(), audioColumns);

                queryMediaStore(true, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null, videoColumns);

                break;
            }
            // The same name is matched against audio titles and then video titles, both with
            // wildcards.
            case 201: {
                StringBuilder sb21 = new StringBuilder(256);

                List<String> args = new ArrayList<String>();

                sb21.append(MediaStore.Audio.Media.IS_MUSIC + "= 1 AND ");

                if (hasName) {
                    sb21.append(MediaStore.Audio.Media.TITLE + " like ?");
                    args.add("%" + queryName + "%");
                }

                sb21.append(" AND (mime_type= 'audio/mpeg'  OR mime_type='audio/x-ms-wma' )");

                queryMediaStore(false, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        sb21.toString(), args.toArray(new String[0]), audioColumns);

                StringBuilder sb22 = new StringBuilder(256);
                sb22.append(MediaStore.Video.Media.TITLE + " like ?");

                queryMediaStore(true, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        sb22.toString(), new String[]{"%" + queryName + "%"}, videoColumns);

                displayName = queryName;
                break;
            }
            case 210: {

                StringBuilder sb21 = new StringBuilder(256);
                List<String> args = new ArrayList<String>();

                sb21.append(MediaStore.Audio.Media.IS_MUSIC + "= 1 AND ");

                if (hasArtist) {
                    sb21.append(MediaStore.Audio.Media.ARTIST + " like ?");
                    args.add(artistName);

                    displayName = artistName;
                }
                sb21.append(" AND (mime_type= 'audio/mpeg'  OR mime_type='audio/x-ms-wma' )");

                queryMediaStore(false, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        sb21.toString(), args.toArray(new String[0]), audioColumns);
                break;
            }
            case 211: { // name, artist

                StringBuilder sb21 = new StringBuilder(256);
                List<String> args = new ArrayList<String>();

                sb21.append(MediaStore.Audio.Media.IS_MUSIC + "= 1 AND ");

                if (hasName) {
                    sb21.append(MediaStore.Audio.Media.TITLE + " like ?");
                    args.add(queryName);
                }
                if (hasArtist) {
                    sb21.append(" AND " + MediaStore.Audio.Media.ARTIST
                            + " like ?");
                    args.add(artistName);
                }

                sb21.append(" AND(mime_type= 'audio/mpeg'  OR mime_type='audio/x-ms-wma' )");

                queryMediaStore(false, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        sb21.toString(), args.toArray(new String[0]), audioColumns);

                displayName = artistName + queryName;

                break;
            }
        }

        // When nothing was found, mediaList is replaced by files from MEDIA_DIR; the artist is
        // passed only when one was given.
        if (mediaList != null && mediaList.size() <= 0) {
            mediaList = getSelectMusic(getApplicationContext(), queryName,
                    hasArtist ? artistName : null);
        }

        // An audio-only result may be topped up in the background.
        if (mediaList.size() > 0 && !hasVideo) {
            getNotEnoughValue(queryName, artistName);
        }
    }

    /**
     * The presence of "[" in parameter 1 decides the path: a query built from the parameters, or a
     * list read from bracketed entries.
     */
    public CommandPlayMedia(int instId, Handler handler, Context context,
                            CommandArgs commandArgs) {
        super(instId, handler, context, commandArgs);

        queryName = commandArgs.getParam(1);
        queryName = queryName.trim();

        this.commandArgs = commandArgs;

        if (!queryName.contains("[")) {
            artistName = commandArgs.getParam(2);
            artistName = artistName.trim();

            searchType = commandArgs.getParam(0);
            searchType = searchType.trim();

            String rp = commandArgs.getParam(3);

            randomPlay = rp.equals("1") ? true : false;
            fromLocalFile = false;
            buildQuery();

        } else {
            fromLocalFile = true;
            loadFromParams(commandArgs, false);
        }

    }

    /**
     * With an artist, it keeps files whose names contain "<name>-<artist>.mp3"; otherwise it keeps
     * files whose names contain the name. A missing directory (listFiles returns null) or an empty
     * name gives an empty list. The duration is shown as "--:--".
     */
    public static MediaInfoList getSelectMusic(Context context, String name,
                                               String artist) {

        File[] files;

        MediaInfoList mediaList = new MediaInfoList();

        if (artist != null && artist.length() > 0) {
            String musicname = name + "-" + artist + ".mp3";
            files = new File(MediaPlayerConfig.MEDIA_DIR).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(musicname)) {
                        mediaList.add(new MediaInfo(file.getName(), file
                                .getAbsolutePath(), "--:--"));
                    }
                }
            }
        } else if (name != null && name.length() > 0) {
            files = new File(MediaPlayerConfig.MEDIA_DIR).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(name)) {
                        mediaList.add(new MediaInfo(file.getName(), file
                                .getAbsolutePath(), "--:--"));
                    }
                }
            }
        }
        return mediaList;
    }

    /**
     * Playback needs a non-empty list and a writable /sdcard. This method always returns null.
     */
    @Override
    public VoiceCommand excute() {

        Logger.e("CommandPlayMedia", "excute");

        File sd = new File("/sdcard");

        if (mediaList != null && mediaList.size() > 0) {

            if (sd.exists() && sd.canWrite()) {
                // Random mode sets the list to loop and starts at a random index from 0 to size
                // minus 1.
                if (randomPlay) {
                    mediaList.setLoopAll();
                    Logger.i("CommandPlayMedia", "randomPlay");
                    if (mediaList != null && mediaList.size() > 0) {
                        Random r = new Random();
                        int index = r.nextInt(mediaList.size());
                        mediaList.setIndex(index);
                        Logger.i("CommandPlayMedia", "randomPlay", "index:"
                                + index + " name:" + mediaList.current().title);
                        playIndex(index);
                    } else {
                        Logger.w(getCommandName(), "randomPlay",
                                "media list is null.");

                        sendAnswerSession(R.string.NO_MEDIA_FILE);
                    }
                } else {
                    if (mediaList != null) {
                        // Audio-only lists play from the first item; lists with video offer a
                        // chooser when there is more than one item.
                        if (mediaList.size() > 0 && !hasVideo) {
                            playIndex(0);
                        } else {
                            if (mediaList.size() > 1) {
                                PlaylistChooserSession session = new PlaylistChooserSession(
                                        getContext(), this);
                                adapter = new PlaylistAdapter(this);
                                session.setAdapter(adapter);
                                session.showList();
                                session.setOnItemClickListener(itemClickListener);
                                sendSession(session);
                            } else if (mediaList.size() == 1) {
                                playIndex(0);
                            } else {
                                sendAnswerSession("对不起，没有找到相应的媒体文件");
                            }
                        }
                    }
                }

            } else {
                sendAnswerSession("主人,SD卡不存在,不能播放歌曲");
            }

        } else if (mediaList != null && mediaList.size() <= 0) {

            // An empty video search (codes 100 and 101) gets the no-video reply; any other empty
            // search shows a waiting reply and asks the server, unless the list came from
            // bracketed entries.
            if (mediaType == 100
                    || mediaType == 101) {

                sendAnswerSession("亲,没有在手里里找到视频哦.");

            } else {
                sendAnswerSession("正在查找，请稍等");
                if (!fromLocalFile)
                    requestServer("亲，对不起，暂时找不到你要的歌哦");
            }
        }
        return null;
    }

    /**
     * The task is started only while the list has fewer than 15 items, and it gets this instance
     * along with the query values.
     */
    public void getNotEnoughValue(final String queryName,
                                  final String artistName) {
        if (mediaList.size() < 15) {
            new Thread(new NotEnoughValueTask(this, queryName, artistName))
                    .start();
        }
    }

}
