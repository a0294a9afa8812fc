package com.almefen.assistant.main;

import android.view.View;

/**
 * 更多: the menu of what else the assistant offers.
 */
final class MoreButtonClickListener implements View.OnClickListener {
	private final AssistantMainActivity mActivity;

	MoreButtonClickListener(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.bottomReadImage.setVisibility(View.GONE);
		mActivity.uiHelper.showMoreMenu(v);
	}
}
