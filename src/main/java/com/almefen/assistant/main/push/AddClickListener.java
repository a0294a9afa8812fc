package com.almefen.assistant.main.push;

import android.content.Intent;
import android.view.View;

/**
 * Opens the push server's channel list, to subscribe to channels.
 */
final class AddClickListener implements View.OnClickListener {
	private final PushActivity mActivity;

	AddClickListener(PushActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.startActivity(new Intent(mActivity, PushSetActivity.class));
	}
}
