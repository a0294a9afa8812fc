package com.callator.external.recognise.engine;

/**
 * A recogniser fed with recorded PCM (16 kHz, 16-bit mono) instead of its own microphone: the
 * caller writes the audio, and an empty last buffer ends the utterance.
 */
public interface IBufferRecogniseEngine {

	void writePCMData(boolean isLastBuffer, byte[] buffer, int length);

	void setStateListener(IBufferStateListener listener);

	/** What a buffer engine reports. */
	interface IBufferStateListener {
		/** The first audio of an utterance arrived. */
		void onStart();

		/** The last buffer arrived; recognition follows. */
		void onEndofBuffer();

		void onResult(String text);

		/** code: 0 nothing was heard, -1 the engine failed. */
		void onError(int code);
	}
}
