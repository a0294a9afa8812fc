/*
 * Holds one playable item's metadata and playback flags and carries it between components as a
 * Parcelable. The public constructors fill title, artist, url and path with different defaults for
 * favorite, position and fromNet, and two of them delegate to private overloads that take an
 * unused byte. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them.
 */
package com.almefen.assistant.main.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.callator.base.common.utl.LogManager;

public class MediaInfo implements Parcelable {
	public MediaInfo(String title, String artist, String album, String url,
			String path) {
		// The trailing byte is unused and only selects the private overload. This form keeps the
		// album and sets fromNet true.
		this(title, artist, album, url, path, (byte) 0);
	}

	private MediaInfo(String title, String artist, String album, String url,
			String path, byte nothing) {
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.url = url;

		this.favorite = false;
		this.position = 0;

		this.fromNet = true;
		this.path = path;
	}

	/**
	 * Not a favorite, position 0, fromNet true. The album stays null.
	 */
	public MediaInfo(String title, String artist, String url, String path) {
		this(title, artist, url, false, 0, true, path);
	}

	public MediaInfo(String title, String artist, String url, boolean fav,
			String path) {
		// Passes fromNet false, unlike the four-string form above.
		this(title, artist, url, fav, 0, false, path);
	}

	public MediaInfo(String title, String artist, String url, boolean fav,
			int position, boolean fromNet, String path) {
		this.title = title;
		this.artist = artist;
		this.url = url;

		this.favorite = fav;
		this.position = position;

		this.fromNet = fromNet;
		// Logs at error level on every call, including calls made through the four- and
		// five-argument forms.
		LogManager.e("is from net " + this.fromNet);
		this.path = path;
	}

	public MediaInfo(String title, String artist, String url) {
		this(title, artist, url, (byte) 0);
	}

	/**
	 * Sets fromNet false and leaves album and path null.
	 */
	private MediaInfo(String title, String artist, String url, byte nothing) {
		this.title = title;
		this.artist = artist;
		this.url = url;

		this.favorite = false;
		this.position = 0;

		this.fromNet = false;
	}

	public boolean fromNet;
	public boolean favorite;
	/**
	 * The only other place this is set is the Parcel constructor.
	 */
	public boolean enabled = true;
	/** A video (the movie player plays it), else a song. */
	public boolean isVideo;
	public int duration, position;
	public String title, artist, album, url, lyric;
	public String path;

	public MediaInfo(Parcel in) {
		// The read order must match writeToParcel: three flag bytes, two ints, six strings, then
		// the video flag. A mismatch shifts every later field.
		enabled = in.readByte() == 1;
		favorite = in.readByte() == 1;
		fromNet = in.readByte() == 1;
		position = in.readInt();
		duration = in.readInt();
		title = in.readString();
		artist = in.readString();
		album = in.readString();
		url = in.readString();
		lyric = in.readString();
		path = in.readString();
		isVideo = in.readByte() == 1;
	}

	public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
		@Override
		public MediaInfo createFromParcel(Parcel in) {
			return new MediaInfo(in);
		}

		@Override
		public MediaInfo[] newArray(int size) {
			return new MediaInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean is written as one byte, 1 or 0. Only 1 reads back as true.
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeByte((byte) (favorite ? 1 : 0));
		dest.writeByte((byte) (fromNet ? 1 : 0));
		dest.writeInt(position);
		dest.writeInt(duration);
		dest.writeString(title);
		dest.writeString(artist);
		dest.writeString(album);
		dest.writeString(url);
		dest.writeString(lyric);
		dest.writeString(path);
		dest.writeByte((byte) (isVideo ? 1 : 0));
	}
}
