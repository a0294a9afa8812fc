package com.callator.voiceassistant.common;

import com.callator.base.inf.recognise.IRecogniseSystem;

/** The popup's result: the text heard goes to its caller (RECOGNISE_RESULT_ACTION), and the popup closes. */
final class RecogniseResultListener implements IRecogniseSystem.IOnResultListener {
	private final RecogniseActivity mActivity;

	RecogniseResultListener(RecogniseActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onResult(String text) {
		mActivity.sendBroadcastAction(mActivity, RecogniseActivity.RECOGNISE_RESULT_ACTION, text);
		mActivity.finish();
	}
}
