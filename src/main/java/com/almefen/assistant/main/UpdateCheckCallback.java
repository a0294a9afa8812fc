package com.almefen.assistant.main;

import com.callator.base.upgrade.UpdateManager;

/**
 * A newer version on the update server is announced in the notification bar.
 */
final class UpdateCheckCallback implements UpdateManager.CheckCallback {
	private final AssistantMainActivity mActivity;

	UpdateCheckCallback(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void check(boolean result, int version, String name, String info) {
		if (result) {
			// name: the address of the update's file, which is downloaded from there
			AssistantMainActivity.showUpdateNotification(mActivity,
					name.substring(name.lastIndexOf('/') + 1), name);
		}
	}
}
