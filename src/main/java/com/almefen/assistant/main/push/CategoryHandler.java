package com.almefen.assistant.main.push;

import android.os.Handler;
import android.os.Message;

/**
 * Makes the channel's list anew from the messages kept.
 */
final class CategoryHandler extends Handler {
	private final PushActivityCategory mActivity;

	CategoryHandler(PushActivityCategory activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		mActivity.items = mActivity.dataManager.getCategories(mActivity.contentId);
		mActivity.setupList();
	}
}
