package com.almefen.assistant.main.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.callator.base.common.utl.LogManager;

/**
 * A song on the phone's media player. Given a song, it opens and prepares it at once; the player
 * widget starts it when its prepared listener hears it is ready, and hears when it ends or fails.
 * Released, it plays nothing until it is given a song again.
 */
public abstract class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
	protected final Context mContext;
	private MediaPlayer mPlayer;
	private boolean mPrepared;
	private int mBufferPercent;
	private MediaPlayer.OnPreparedListener mPreparedListener;
	private MediaPlayer.OnCompletionListener mCompletionListener;
	private MediaPlayer.OnErrorListener mErrorListener;

	protected MusicPlayer(Context context) {
		mContext = context;
	}

	/** Where the song is played from. */
	protected abstract String getLocation(MediaInfo info);

	/** The song could not be opened. */
	protected void onOpenFailed(Exception e) {
		LogManager.printStackTrace(e);
	}

	public void setMediaInfo(MediaInfo info) {
		release();
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		try {
			mPlayer.setDataSource(getLocation(info));
			mPlayer.prepareAsync();
		} catch (Exception e) {
			onOpenFailed(e);
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mCompletionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mErrorListener = listener;
	}

	public void start() {
		if (mPrepared) {
			mPlayer.start();
		}
	}

	public void pause() {
		if (isPlaying()) {
			mPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return mPrepared && mPlayer.isPlaying();
	}

	/** The song's length in milliseconds, 0 until it is prepared. */
	public int getDuration() {
		return mPrepared ? mPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(int millis) {
		if (mPrepared) {
			mPlayer.seekTo(millis);
		}
	}

	/** How much of the song has been fetched, in percent. */
	public int getBufferPercent() {
		return mBufferPercent;
	}

	public void release() {
		mPrepared = false;
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPrepared = true;
		if (mPreparedListener != null) {
			mPreparedListener.onPrepared(mp);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mCompletionListener != null) {
			mCompletionListener.onCompletion(mp);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mPrepared = false;
		return mErrorListener != null && mErrorListener.onError(mp, what, extra);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		mBufferPercent = percent;
	}
}
