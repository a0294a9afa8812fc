package com.almefen.knowledge.view;

import android.view.View;

/** Shows the private list (the choice is kept as the knowledge style). */
class PrivateTabClickListener implements View.OnClickListener {

	private final KnowledgePrivateActivity mActivity;

	PrivateTabClickListener(KnowledgePrivateActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.setPrefString("GEKY_STR_KNOWLEDGE_STYLE", "private");
		mActivity.onResume();
	}
}
