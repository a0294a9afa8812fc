package com.callator.external.recognise.engine;

import android.content.Context;

import com.callator.base.audioutil.RecordHandler;

/**
 * Base of the buffer recognisers: keeps the state listener and a recording of what was written
 * (RecordHandler).
 */
public abstract class AbstractBufferEngine implements IBufferRecogniseEngine {

	protected Context mContext;
	protected IBufferStateListener mStateListener;
	private final RecordHandler mRecordHandler = new RecordHandler();

	public AbstractBufferEngine(Context context) {
		mContext = context;
	}

	protected abstract void start();

	protected abstract void stop();

	protected abstract void cancel();

	@Override
	public void setStateListener(IBufferStateListener listener) {
		mStateListener = listener;
	}

	/** The first length bytes of buffer, in an array of their own (empty for none). */
	protected byte[] generateNewFixLengthBuffer(byte[] buffer, int length) {
		if (buffer == null || length <= 0) {
			return new byte[0];
		}
		byte[] copy = new byte[Math.min(length, buffer.length)];
		System.arraycopy(buffer, 0, copy, 0, copy.length);
		return copy;
	}

	/** A new utterance: its recording starts empty. */
	protected void beforeStartRecord() {
		mRecordHandler.beforeStartRecord();
	}

	protected void record(byte[] data) {
		mRecordHandler.record(data);
	}

	/** The audio written since beforeStartRecord. */
	public byte[] getRecord() {
		return mRecordHandler.getRecord();
	}
}
