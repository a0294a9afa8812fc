package com.almefen.assistant.translation;

import android.content.Context;

import com.almefen.common.util.HttpFetcher;
import com.callator.base.common.utl.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Asks the translation service to translate a text into a language named as the user says it
 * (英语, 日语, ...). The service answers {"from", "to", "src", "dst"}, or {"error", "words"} when it
 * can't: "language" (it doesn't translate into that language) or "words" (the words it doesn't
 * know).
 */
public class TranslationController {

	public static final String TRANSLATE_URL = "http://fanyi.assistant.example/translate";

	/** A language as it is said, then its code at the service. */
	private static final String[][] LANGUAGES = {
		{ "英语", "en" }, { "日语", "ja" }, { "法语", "fr" }, { "德语", "de" }, { "韩语", "ko" },
		{ "意大利语", "it" }, { "西班牙语", "es" }, { "繁体", "zh-TW" }, { "中文", "zh" },
	};

	private final Context mContext;
	private String mError;

	public TranslationController(Context context) {
		mContext = context;
	}

	private static String codeOf(String language) {
		for (String[] entry : LANGUAGES) {
			if (entry[0].equals(language)) {
				return entry[1];
			}
		}
		return null;
	}

	/**
	 * The translation, or null when there is none; getError then tells why, as the user is told.
	 */
	public String translate(String text, String language) {
		mError = null;
		String code = codeOf(language);
		if (code == null) {
			mError = "抱歉，我还不会翻译成" + language;
			return null;
		}
		String answer;
		try {
			answer = new HttpFetcher().get(TRANSLATE_URL + "?to=" + code + "&q=" + URLEncoder.encode(text, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			answer = null;
		}
		if (answer == null) {
			mError = "网络好像不太给力，没能翻译，请稍后再试";
			return null;
		}
		try {
			JSONObject json = new JSONObject(answer);
			if (json.has("dst")) {
				return json.getString("dst");
			}
			if ("language".equals(json.optString("error"))) {
				mError = "抱歉，我还不会翻译成" + language;
			} else {
				mError = "抱歉，我还不会翻译“" + json.optString("words") + "”";
			}
		} catch (JSONException e) {
			LogManager.printStackTrace(e, "TranslationController", "translate");
			mError = "抱歉，没能翻译“" + text + "”";
		}
		return null;
	}

	public String getError() {
		return mError;
	}
}
