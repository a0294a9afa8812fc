package com.almefen.knowledge.view;

import android.content.DialogInterface;

/** Leaves the edit screen without keeping what was typed. */
class ConfirmDiscardListener implements DialogInterface.OnClickListener {

	private final KnowledgeEditActivity mActivity;

	ConfirmDiscardListener(KnowledgeEditActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mActivity.finish();
	}
}
