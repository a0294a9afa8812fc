package com.callator.external.recognise.engine;

/**
 * A speech recogniser behind RecogniseSystem: it listens from start until the end of speech (or
 * stop), then tells its adapter what it heard.
 */
public interface IRecogniseEngine {

	void start();

	/** The user has finished speaking: what was heard is recognised. */
	void stop();

	/** Drops the recording; no result follows. */
	void cancel();

	void destroy();

	void setRecognitionAdapter(IRecogniseListenrAdapter adapter);

	/**
	 * What an engine reports, in order: onBeforeInit, onInit (listening), onVolumeChanged while the
	 * user speaks, onEndOfSpeech, then onResult or onError, and onEnd when the session is over.
	 */
	interface IRecogniseListenrAdapter {
		void onBeforeInit();

		void onInit();

		/** level: 0 to 8. */
		void onVolumeChanged(int level);

		void onEndOfSpeech();

		void onResult(String text);

		/** code: 0 nothing was heard, -1 the engine failed. */
		void onError(int code);

		void onEnd();
	}
}
