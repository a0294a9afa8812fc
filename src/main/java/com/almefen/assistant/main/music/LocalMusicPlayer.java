package com.almefen.assistant.main.music;

import android.content.Context;

/**
 * Plays a song from the phone's storage (the file the media list keeps in the item's artist field).
 */
public class LocalMusicPlayer extends MusicPlayer {

	public LocalMusicPlayer(Context context) {
		super(context);
	}

	@Override
	protected String getLocation(MediaInfo info) {
		return info.artist;
	}
}
