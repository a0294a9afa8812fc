package com.almefen.knowledge.view;

import android.view.View;

/** Leaves the knowledge list. */
class BackClickListener implements View.OnClickListener {

	private final KnowledgePrivateActivity mActivity;

	BackClickListener(KnowledgePrivateActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.finish();
	}
}
