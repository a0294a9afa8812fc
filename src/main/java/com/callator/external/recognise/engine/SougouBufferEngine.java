/*
 * Collects PCM chunks in a queue until the caller signals end of buffer, then merges them into one
 * array of 16-bit samples and hands it to a new CoreControl recogniser, which reports back through
 * the listener and handler fields. writePCMData drives the whole flow: calls that are not final
 * only queue copies, while the final call notifies the state listener, builds audioBuffer, creates
 * and starts a fresh core, and clears the queue. cancel and stop act on the core built by the last
 * start, so start must have run at least once before either is called.
 */
package com.callator.external.recognise.engine;

import android.content.Context;
import android.os.Handler;

import com.callator.base.common.utl.LogManager;
import com.sogou.speech.framework.CoreControl;
import com.sogou.speech.listener.OutsideCallListener;
import com.sogou.speech.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SougouBufferEngine extends AbstractBufferEngine {
	private String appId = "YOUR_SOGOU_APP_ID";
	private String accessKey = "YOUR_SOGOU_ACCESS_KEY";
	private boolean isContinuous = false;
	CoreControl mCore;
	public static final int MSG_ON_RESULT = 1;
	public static final int MSG_ON_ERROR = 2;
	public static final int MSG_ON_ENDOFSPEECH = 4;
	public static final int MSG_ON_PART_RESULT = 5;
	
	public static final int MSG_ON_QUIT_QUIETLY = 6;
	private static final String BUNDLE_KEY = "ERROR";
	private Queue<byte[]> buffer = new LinkedList<byte[]>();
	private short[] audioBuffer;
	Handler mHandler = new SougouEngineHandler(this);
	// 语音识别监听类：
	private OutsideCallListener mOcListener = new SougouOutsideCallListener(this);
	
	public SougouBufferEngine(Context context) {
		super(context);		
	}
	
	/** 整理识别后的结果
	 * @param tempBean
	 * @return
	 */
	final String getResult(List<List<String>> tempBean) {
		String text = "";
		for (List<String> result : tempBean) {
			text = text + result.get(0);
		}
		return text;
	}
	
	private void initAudioBuffer(Queue<byte[]> chunks) {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			while (true) {
				// poll removes each chunk as it is read, so the queue passed in is empty once the
				// loop ends.
				byte[] bs = chunks.poll();
				if (bs == null) {
					break;
				}
				stream.write(bs);
			}
			
			// Bytes i and i+1 form one sample, passed to byteToShort with the higher index first,
			// so the merged stream is expected to hold an even byte count; 6 bytes give 3 samples.
			audioBuffer = new short[stream.size() / 2];
			byte[] bs = stream.toByteArray();
			for (int i = 0; i < stream.size(); i += 2) {
				audioBuffer[i/2] = CommonUtils.byteToShort(bs[i+1], bs[i]);
			}
		} catch (Throwable e) {
			// Rethrows any failure, checked or not, unchanged without wrapping or declaring it.
			throw sneakyRethrow(e);
		}
	}
	
	private void initThenStart() {
		// A new core is built on every start and given the samples gathered since the previous
		// end-of-buffer signal.
		mCore = new CoreControl(appId, accessKey, mContext, isContinuous, audioBuffer);
		mCore.setRecognizingListener(mOcListener);
		mCore.startListening();
	}
	/**
	 * The unchecked cast lets a checked throwable pass through undeclared, and the
	 * RuntimeException return type lets callers write "throw sneakyRethrow(e)".
	 */
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T)t;
    }
	/** 取消识别与结束识别*/
	@Override
	protected void cancel() {
		mCore.cancelListening();
	}
	@Override
	protected void start() {
		initThenStart();
	}
	@Override
	protected void stop() {
		mCore.stopListening();
	}
	@Override
	public void writePCMData(boolean isEndofBuffer, byte[] buffer, int length) {
		if (isEndofBuffer) {
			try {
				if (mStateListener != null) {
					mStateListener.onEndofBuffer();
				}
				// Runs before start() because the core is built from audioBuffer; any failure here
				// or in start is only logged.
				initAudioBuffer(this.buffer);
				start();
				this.buffer.clear();
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			}
		}else {
			// Stores a copy of the first length bytes, so the caller may reuse the array.
			this.buffer.offer(Arrays.copyOf(buffer, length));
		}
	}
}
