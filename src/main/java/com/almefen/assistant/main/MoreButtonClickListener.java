package com.almefen.assistant.main;

import android.content.Intent;
import android.view.View;

import com.almefen.assistant.set.SettingsMain;

/**
 * 更多: opens the settings.
 */
final class MoreButtonClickListener implements View.OnClickListener {
	private final AssistantMainActivity mActivity;

	MoreButtonClickListener(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.bottomReadImage.setVisibility(View.GONE);
		mActivity.startActivity(new Intent(mActivity, SettingsMain.class));
	}
}
