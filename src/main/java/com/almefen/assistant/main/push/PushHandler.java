package com.almefen.assistant.main.push;

import android.os.Handler;
import android.os.Message;

/**
 * Makes the grid anew from the channels subscribed to, behind the "添加" tile.
 */
final class PushHandler extends Handler {
	private final PushActivity mActivity;

	PushHandler(PushActivity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PushItem add = mActivity.items.get(0);
		mActivity.items = mActivity.dataManager.getItems();
		mActivity.items.add(0, add);
		mActivity.adapter.setItems(mActivity.items);
	}
}
