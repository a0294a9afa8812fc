package com.almefen.assistant.main.push;

import android.view.View;

/**
 * Ends editing the grid: the button adds channels again.
 */
final class DoneClickListener implements View.OnClickListener {
	private final PushActivity mActivity;

	DoneClickListener(PushActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.editMode = false;
		mActivity.adapter.setEditMode(false);
		mActivity.addButton.setText("添加");
		mActivity.addButton.setOnClickListener(mActivity.addClickListener);
	}
}
