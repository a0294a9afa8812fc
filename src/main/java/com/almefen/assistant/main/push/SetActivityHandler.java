package com.almefen.assistant.main.push;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * On the main thread: 2, the channel list is grouped (shown, each group open); 3, it could not be
 * had.
 */
final class SetActivityHandler extends Handler {
	private final PushSetActivity mActivity;

	SetActivityHandler(PushSetActivity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			mActivity.expandableList.setAdapter(mActivity.adapter);
			for (int i = 0; i < mActivity.adapter.getGroupCount(); i++) {
				mActivity.expandableList.expandGroup(i);
			}
		} else if (msg.what == 3) {
			Toast.makeText(mActivity, "获取配置失败", Toast.LENGTH_SHORT).show();
		}
	}
}
