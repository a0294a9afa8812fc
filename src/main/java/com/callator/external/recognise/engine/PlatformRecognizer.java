package com.callator.external.recognise.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * The recognisers whose vendor SDKs the app does not carry (BD, Snda, QianYu) hand on to the
 * phone's own recognition service (android.speech): it listens, finds the end of speech itself,
 * and its best candidate is the text.
 */
abstract class PlatformRecognizer extends AbstractRecogniseEngine {

	private SpeechRecognizer mRecognizer;
	IRecogniseListenrAdapter mAdapter;

	PlatformRecognizer(Context context, int startRes, int confirmRes, int cancelRes) {
		super(context, startRes, confirmRes, cancelRes, 1);
	}

	/** The language the engine recognises. */
	protected abstract String getLanguage();

	@Override
	public void setRecognitionAdapter(IRecogniseListenrAdapter adapter) {
		mAdapter = adapter;
	}

	@Override
	public void start() {
		mAdapter.onBeforeInit();
		super.start();
	}

	@Override
	protected void realStart() {
		if (mRecognizer == null) {
			mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
			mRecognizer.setRecognitionListener(new Listener());
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getLanguage());
		mRecognizer.startListening(intent);
	}

	@Override
	public void stop() {
		super.stop();
		if (mRecognizer != null) {
			mRecognizer.stopListening();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		mAdapter.onEnd();
		if (mRecognizer != null) {
			mRecognizer.cancel();
		}
	}

	@Override
	public void destroy() {
		if (mRecognizer != null) {
			mRecognizer.destroy();
			mRecognizer = null;
		}
	}

	private final class Listener implements RecognitionListener {
		@Override
		public void onReadyForSpeech(Bundle params) {
			mAdapter.onInit();
		}

		@Override
		public void onBeginningOfSpeech() {
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			mAdapter.onVolumeChanged(Math.max(0, Math.min(8, (int) (rmsdB / 1.25f))));
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEndOfSpeech() {
			mAdapter.onEndOfSpeech();
		}

		@Override
		public void onError(int error) {
			mAdapter.onError(error == SpeechRecognizer.ERROR_NO_MATCH
					|| error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT ? 0 : -1);
			mAdapter.onEnd();
		}

		@Override
		public void onResults(Bundle results) {
			ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			mAdapter.onResult(texts == null || texts.isEmpty() ? null : texts.get(0));
			mAdapter.onEnd();
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	}
}
