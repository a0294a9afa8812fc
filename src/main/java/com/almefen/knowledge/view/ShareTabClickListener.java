package com.almefen.knowledge.view;

import android.view.View;

/** Shows the share list (the choice is kept as the knowledge style). */
class ShareTabClickListener implements View.OnClickListener {

	private final KnowledgePrivateActivity mActivity;

	ShareTabClickListener(KnowledgePrivateActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.setPrefString("GEKY_STR_KNOWLEDGE_STYLE", "share");
		mActivity.onResume();
	}
}
