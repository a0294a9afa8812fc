package com.almefen.assistant.main.music;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Streams a song from the network (its url). When the song can't be reached the listener hears it.
 */
public class NetMusicPlayer extends MusicPlayer {

	/** Hears that the network song can't be reached. */
	public interface PlayerListener {
		void onUnreachable();
	}

	private PlayerListener mPlayerListener;

	public NetMusicPlayer(Context context) {
		super(context);
	}

	public void setPlayerListener(PlayerListener listener) {
		mPlayerListener = listener;
	}

	@Override
	protected String getLocation(MediaInfo info) {
		return info.url;
	}

	@Override
	protected void onOpenFailed(Exception e) {
		super.onOpenFailed(e);
		if (mPlayerListener != null) {
			mPlayerListener.onUnreachable();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mPlayerListener == null) {
			return super.onError(mp, what, extra);
		}
		mPlayerListener.onUnreachable();
		return true;
	}
}
