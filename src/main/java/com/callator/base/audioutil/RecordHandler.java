package com.callator.base.audioutil;

import java.io.ByteArrayOutputStream;

/**
 * Keeps the audio of the utterance being recognised: emptied when a recording starts, filled as
 * the PCM arrives.
 */
public class RecordHandler {

	private final ByteArrayOutputStream mAudio = new ByteArrayOutputStream();

	public synchronized void beforeStartRecord() {
		mAudio.reset();
	}

	public synchronized void record(byte[] data) {
		if (data != null) {
			mAudio.write(data, 0, data.length);
		}
	}

	public synchronized byte[] getRecord() {
		return mAudio.toByteArray();
	}
}
