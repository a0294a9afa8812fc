package com.almefen.knowledge.view;

import android.view.View;

/** Keeps the question and answer marked as submitted, then leaves. */
class SubmitClickListener implements View.OnClickListener {

	private final KnowledgeEditActivity mActivity;

	SubmitClickListener(KnowledgeEditActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		SaveClickListener.save(mActivity, "1");
	}
}
