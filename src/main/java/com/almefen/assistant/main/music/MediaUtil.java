package com.almefen.assistant.main.music;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.callator.base.common.utl.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs and videos on the phone's storage, as its media provider lists them. A search lists the
 * songs first (getCount() of them), then the videos. Each item keeps the file in its artist field
 * and the length to show in its url field, as the players and their lists read them; its path
 * field holds the singer.
 */
public class MediaUtil {
	private static final String[] COLUMNS = { MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA,
			MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.ARTIST,
			MediaStore.Audio.AudioColumns.BOOKMARK };

	private final Context mContext;
	private int mCount;

	public MediaUtil(Context context) {
		mContext = context;
	}

	/** Whether the storage that holds the media (the SD card) is there. */
	public boolean isAvailable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/** How many songs the last search found (they come first in its list). */
	public int getCount() {
		return mCount;
	}

	/**
	 * The songs whose title holds the title and whose singer holds the singer (either may be empty:
	 * any), then the videos that match the same way.
	 */
	public MediaInfoList search(String title, String singer) {
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();
		if (title != null && title.trim().length() > 0) {
			where.append(MediaStore.MediaColumns.TITLE + " LIKE ?");
			args.add("%" + title.trim() + "%");
		}
		if (singer != null && singer.trim().length() > 0) {
			where.append(where.length() > 0 ? " AND " : "").append(MediaStore.Audio.AudioColumns.ARTIST + " LIKE ?");
			args.add("%" + singer.trim() + "%");
		}
		MediaInfoList list = new MediaInfoList();
		String songs = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0" + (where.length() > 0 ? " AND " + where : "");
		add(list, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs, args, false);
		mCount = list.size();
		add(list, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where.length() > 0 ? where.toString() : null, args, true);
		return list;
	}

	private void add(MediaInfoList list, Uri uri, String where, List<String> args, boolean video) {
		Cursor c = mContext.getContentResolver().query(uri, COLUMNS, where,
				where == null ? null : args.toArray(new String[args.size()]), MediaStore.MediaColumns.TITLE + " ASC");
		if (c == null) {
			LogManager.e("no media provider for " + uri);
			return;
		}
		try {
			while (c.moveToNext()) {
				MediaInfo info = new MediaInfo(c.getString(0), c.getString(1), getTimeText(c.getLong(2)), false,
						c.getInt(4), false, c.getString(3));
				info.duration = c.getInt(2);
				info.isVideo = video;
				list.add(info);
			}
		} finally {
			c.close();
		}
	}

	/** A length in milliseconds as the list shows it: 185000 is "03:05", 3725000 is "1:02:05". */
	private static String getTimeText(long millis) {
		long seconds = millis / 1000;
		if (seconds >= 3600) {
			return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
