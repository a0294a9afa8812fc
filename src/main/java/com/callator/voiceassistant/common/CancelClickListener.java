package com.callator.voiceassistant.common;

import android.view.View;

/** The popup's 取消: it closes, and the recognition is dropped. */
final class CancelClickListener implements View.OnClickListener {
	private final RecogniseActivity mActivity;

	CancelClickListener(RecogniseActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
