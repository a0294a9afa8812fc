/*
 * Collects pushed PCM buffers in a queue and sends them to a cloud recognition engine as one
 * joined array once the final buffer arrives. The engine and its request parameters are created
 * lazily on the first start() and then reused. isHaveData marks an open collection session, and
 * totalLength tracks the queued byte count used to size the join.
 */
package com.callator.external.recognise.engine;

import android.content.Context;

import com.quavador.AIEngineConfig;
import com.quavador.client.QuavaDorEngine;
import com.quavador.param.CloudASRParams;
import com.quavador.speech.SpeechListener;

import java.util.LinkedList;
import java.util.Queue;

public class AIBufferEngine extends AbstractBufferEngine {
	private SpeechListener mSpeechListener;
	private CloudASRParams fileParams;
	private QuavaDorEngine engine;
	private Queue<byte[]> mBufferQueue;
	/**
	 * True while buffers are being collected. It is set to false after a batch is sent, so the
	 * next non-final write opens a new session.
	 */
	private boolean isHaveData;
	/**
	 * Running byte total of the queued buffers. It is reset to 0 by start() and used to size the
	 * joined array.
	 */
	private int totalLength;

	public AIBufferEngine(Context context) {
		super(context);
		mSpeechListener = new BufferSpeechListener(this);	
		mBufferQueue = new LinkedList<byte[]>();
	}

	/**
	 * Only the first call builds the engine and parameters; later sessions reuse them.
	 */
	private void initEngine() {
		if (engine == null) {
			AIEngineConfig mAIEngineConfig = new AIEngineConfig(mContext, true);
			mAIEngineConfig.setAppKey("YOUR_APP_KEY");
			mAIEngineConfig.setSecretKey("YOUR_SECRET_KEY");
			engine = new QuavaDorEngine(mSpeechListener, mAIEngineConfig);
			fileParams = new CloudASRParams();
			fileParams.setUseMock(true);
			fileParams.setIsSimulateSpeed(false);
		}
	}

	@Override
	protected void cancel() {

	}

	@Override
	protected void start() {
		initEngine();
		isHaveData = true;
		totalLength = 0;
	}

	@Override
	protected void stop() {
		// Drops queued audio without sending it.
		mBufferQueue.clear();

	}

	@Override
	public void writePCMData(boolean isLastBuffer, byte[] buffer, int length) {
		byte[] finalBuffer = generateNewFixLengthBuffer(buffer, length);
		// The batch is sent only when the last-buffer flag comes with no trimmed data. A last
		// buffer that still carries bytes takes the else branch and is queued like any other.
		if (isLastBuffer && (finalBuffer == null || finalBuffer.length == 0)) {
			if (mStateListener != null) {
				mStateListener.onEndofBuffer();
			}

			int sum = totalLength;
			// join all queued buffers and send them to the engine at once
			int start = 0;
			// Buffers of 320 and 160 bytes give totalLength 480 and are copied at offsets 0 and
			// 320.
			byte[] all = new byte[sum];
			byte[] tmpByte = null;
			while ((tmpByte = mBufferQueue.poll()) != null) {
				int tmpLength = tmpByte.length;
				System.arraycopy(tmpByte, 0, all, start, tmpLength);
				start += tmpLength;
			}
			System.out.println("total buffer length is " + totalLength);
			fileParams.setData(all);
			engine.start(fileParams);
			isHaveData = false;
			mBufferQueue.clear();
		} else {
			// The first write after a batch was sent restarts the session, which also resets
			// totalLength to 0 before this buffer is counted.
			if (!isHaveData) {
				start();
				isHaveData = true;
				if (mStateListener != null) {
					mStateListener.onStart();
				}
				this.beforeStartRecord();
			}
			// Must grow with every queued buffer, or the array built at the end would be too small
			// for the copies.
			totalLength += finalBuffer.length;
			mBufferQueue.offer(finalBuffer);
			record(finalBuffer);
		}
	}

}
