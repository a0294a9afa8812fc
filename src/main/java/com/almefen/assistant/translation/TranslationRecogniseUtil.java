package com.almefen.assistant.translation;

import android.content.Context;

/**
 * What a translation request leaves unsaid.
 */
public class TranslationRecogniseUtil {

	/** The language a text is translated into when the sentence names none. */
	public static String getDefaultLanguage(Context context) {
		return "英语";
	}
}
