/*
 * Streams PCM chunks to a cloud recogniser. A session opens on the first chunk after an idle
 * period and closes when an end signal arrives with no data. isHaveData records whether a session
 * is open.
 */
package com.callator.external.recognise.engine;

import android.content.Context;

import cn.gardario.online.pro.USCRecognizerListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class USCBufferCloud extends AbstractBufferEngine {

	private cn.gardario.online.pro.USCRecognizer recognizer;
	private USCRecognizerListener mListener = new USCCloudListener(this);
	private boolean isHaveData;
	public USCBufferCloud(Context context) {
		super(context);
		init();
	}
	private void init() {
		// The user-data map holds one phrase in slot 1.
		recognizer = new cn.gardario.online.pro.USCRecognizer(mContext, "YOUR_USC_APP_KEY");
		Map<Integer, List<String>> selectList = new HashMap<Integer, List<String>>();
		List<String> slotList = new LinkedList<String>();
		slotList.add("小智助手");
		selectList.put(1, slotList);
		recognizer.setUserData(selectList);
	}

	/**
	 * 设置标识
	 * 是否开启录音功能：默认不开启录音，如果打开录音文件保存到SDcard中。true：录音 false：不录音
	 */
	private static final int ASR_SET_RECORDING_ENABLED = 20;
	
	
	@Override
	protected void cancel() {
	}
	@Override
	protected void start() {
		recognizer.setListener(mListener);
		recognizer.setOption(ASR_SET_RECORDING_ENABLED, false);
		recognizer.setSampleRate(16000);
		recognizer.setEngine("general");
		recognizer.start();
		
	}
	@Override
	protected void stop() {
		recognizer.stop();
	}

	@Override
	public void writePCMData(boolean isEndofBuffer, byte[] buffer, int length) {
		byte[] newFixLengthBuffer = generateNewFixLengthBuffer(buffer, length);
		// Only an end signal whose trimmed chunk is null or empty stops the session and resets
		// isHaveData, so the next chunk opens a new session; an end signal that carries data is
		// written like any other chunk.
		if (isEndofBuffer && (newFixLengthBuffer == null || newFixLengthBuffer.length == 0)) {
			stop();
			isHaveData = false;
		}else {
			if (!isHaveData) {
				// The recogniser is configured and started before recording setup and before the
				// first chunk is written.
				start();
				beforeStartRecord();
			}
			recognizer.writePcmData(newFixLengthBuffer, 0, newFixLengthBuffer.length);
			record(newFixLengthBuffer);
			isHaveData = true;
		}
	}

}
