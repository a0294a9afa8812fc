package com.callator.external.recognise.engine;

import android.content.Context;

/**
 * Baidu's recogniser (RecogniseSystemBuildFactory's engine type for it): its SDK is not in the app, so
 * it listens through the phone's recognition service, in Mandarin.
 */
public class BDRecognizer extends PlatformRecognizer {

	public BDRecognizer(Context context, int startRes, int confirmRes, int cancelRes) {
		super(context, startRes, confirmRes, cancelRes);
	}

	@Override
	protected String getLanguage() {
		return "zh-CN";
	}
}
