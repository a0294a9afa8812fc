package com.callator.external.recognise.engine;

import android.content.Context;

import com.callator.base.common.utl.BaseContext;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * iFlytek's cloud recogniser without its dialog: the record button shows the states. It listens
 * in the language chosen in the settings (PKEY_XUNFEI_NO_UI_REC_LANGUAGE_INDEX: Mandarin,
 * Cantonese, English) until the recogniser hears the speech end, or the user ends it.
 */
public class IflytekRecognizerNoUI extends AbstractRecogniseEngine {

	private static final String[][] LANGUAGES = { { "zh_cn", "mandarin" }, { "zh_cn", "cantonese" },
			{ "en_us", "" } };
	private final SpeechRecognizer mRecognizer;
	IRecogniseListenrAdapter mAdapter;

	public IflytekRecognizerNoUI(Context context, int startRes, int confirmRes, int cancelRes) {
		super(context, startRes, confirmRes, cancelRes, 1);
		mRecognizer = SpeechRecognizer.createRecognizer(context, null);
	}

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
		int language = new BaseContext(mContext).getPrefInteger("PKEY_XUNFEI_NO_UI_REC_LANGUAGE_INDEX", 0);
		String[] chosen = LANGUAGES[language >= 0 && language < LANGUAGES.length ? language : 0];
		mRecognizer.setParameter("language", chosen[0]);
		mRecognizer.setParameter("accent", chosen[1]);
		if (mRecognizer.startListening(new Listener()) == ErrorCode.SUCCESS) {
			mAdapter.onInit();
		} else {
			mAdapter.onError(-1);
			mAdapter.onEnd();
		}
	}

	@Override
	public void stop() {
		super.stop();
		mRecognizer.stopListening();
		mAdapter.onEndOfSpeech();
	}

	@Override
	public void cancel() {
		super.cancel();
		mAdapter.onEnd();
		mRecognizer.cancel();
	}

	@Override
	public void destroy() {
		mRecognizer.destroy();
	}

	/** The words of iFlytek's JSON result ("ws", each "cw" candidate's "w"), the first candidates joined. */
	static String words(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray ws = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < ws.length(); i++) {
				text.append(ws.getJSONObject(i).getJSONArray("cw").getJSONObject(0).optString("w"));
			}
		} catch (Exception e) {
			return "";
		}
		return text.toString();
	}

	private final class Listener implements RecognizerListener {
		private final StringBuilder mText = new StringBuilder();

		@Override
		public void onEndOfSpeech() {
			mAdapter.onEndOfSpeech();
		}

		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			mText.append(words(result.getResultString()));
			if (isLast) {
				mAdapter.onResult(mText.toString());
				mAdapter.onEnd();
			}
		}

		@Override
		public void onError(SpeechError error) {
			mAdapter.onError(error.getErrorCode() == ErrorCode.ERROR_NO_MATCH ? 0 : -1);
			mAdapter.onEnd();
		}
	}
}
