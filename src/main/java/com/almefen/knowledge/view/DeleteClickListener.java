package com.almefen.knowledge.view;

import android.view.View;

/** Deletes the entry shown, then leaves. */
class DeleteClickListener implements View.OnClickListener {

	private final KnowledgeEditActivity mActivity;

	DeleteClickListener(KnowledgeEditActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.knowledgeStore.delete(mActivity.knowledgeStyle);
		mActivity.finish();
	}
}
