package com.android.downloader;

import android.content.Intent;
import android.view.View;

/**
 * Cancels the download that the start button began.
 */
final class StopButtonListener implements View.OnClickListener {
	private final MainActivity mActivity;

	StopButtonListener(MainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("CANCEL_ITEM_THREAD");
		intent.putExtra("filepath", StartButtonListener.address(mActivity));
		mActivity.sendBroadcast(intent);
	}
}
