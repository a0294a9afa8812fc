package com.callator.external.recognise.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Base of the recognisers that RecogniseSystemBuildFactory builds: plays the start tone and starts
 * the engine (realStart), the confirm tone when the speech ends and the cancel tone when it is
 * dropped.
 */
public abstract class AbstractRecogniseEngine implements IRecogniseEngine {

	protected Context mContext;
	private final int mStartRes, mConfirmRes, mCancelRes;
	/** How many engines of this kind may listen at once (1 for all the factory builds). */
	protected final int mChannels;
	private SoundPool mSoundPool;

	public AbstractRecogniseEngine(Context context, int startRes, int confirmRes, int cancelRes,
			int channels) {
		mContext = context;
		mStartRes = startRes;
		mConfirmRes = confirmRes;
		mCancelRes = cancelRes;
		mChannels = channels;
	}

	public Context getContext() {
		return mContext;
	}

	/** Starts the engine listening. */
	protected abstract void realStart();

	@Override
	public void start() {
		play(mStartRes);
		realStart();
	}

	@Override
	public void stop() {
		play(mConfirmRes);
	}

	@Override
	public void cancel() {
		play(mCancelRes);
	}

	private void play(int res) {
		if (res == 0 || mContext == null) {
			return;
		}
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(mChannels, AudioManager.STREAM_MUSIC, 0);
			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					if (status == 0) {
						pool.play(sampleId, 1f, 1f, 1, 0, 1f);
					}
				}
			});
		}
		mSoundPool.load(mContext, res, 1);
	}
}
