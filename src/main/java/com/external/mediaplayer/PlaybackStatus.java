package com.external.mediaplayer;

import com.almefen.assistant.main.music.MediaInfoList;

/** A player of the media list: its controls and the listener that hears its state. */
public interface PlaybackStatus {
	/** How much of the media is downloaded, in percent. */
	int getDownPer();

	void pause();

	void prepareAsync();

	void release();

	void setMediaInfoList(MediaInfoList mediaInfoList);

	void setStatusListen(StatusListener listener);

	void start();
}
