/*
 * A VideoView that plays the current entry of a MediaInfoList and reports start, pause and release
 * to a StatusListener. setStatusListen must be called before start, pause or release, because
 * these call the listener directly, and init needs setMediaInfoList to have run first.
 */
package com.external.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.almefen.assistant.main.music.MediaInfoList;
import com.almefen.common.util.Logger;

public class VideoPlayer extends VideoView implements PlaybackStatus {
	private MediaInfoList mediaInfoList;
	private StatusListener statusListener;

	public VideoPlayer(Context context) {
		super(context);
	}

	public VideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getDownPer() {
		// Always reports 0 download progress.
		return 0;
	}

	public void init() {
		try {
			// A failure to set the path or start is only logged.
			setVideoPath(mediaInfoList.getCurrent().path);
			start();
		} catch (Exception e) {
			Logger.logError(e, "VideoPlayer", "init");
		}
	}

	@Override
	public void pause() {
		super.pause();
		statusListener.onPaused();
	}

	@Override
	public void prepareAsync() {

	}

	@Override
	public void release() {
		// Only notifies the listener.
		statusListener.onReleased();
	}

	@Override
	public void setMediaInfoList(MediaInfoList mediaInfoList) {
		// Loads the current entry's path immediately, before the list is stored.
		setVideoPath(mediaInfoList.getCurrent().path);
		this.mediaInfoList = mediaInfoList;
	}

	@Override
	public void setStatusListen(StatusListener listen) {
		this.statusListener = listen;
	}

	@Override
	public void start() {
		super.start();
		statusListener.onStarted();
	}

}
