package com.almefen.knowledge.view;

import android.view.View;

/** Keeps the question and answer on the phone (not submitted), then leaves; an empty pair is not kept. */
class SaveClickListener implements View.OnClickListener {

	private final KnowledgeEditActivity mActivity;

	SaveClickListener(KnowledgeEditActivity activity) {
		mActivity = activity;
	}

	/** Keeps the pair with this commit flag; false when the question or the answer is empty. */
	static boolean save(KnowledgeEditActivity activity, String commitFlag) {
		if (activity.clearIfEmpty()) {
			return false;
		}
		String style = activity.knowledgeStyle.equals("") ? "private" : activity.knowledgeStyle;
		activity.knowledgeStore.save(activity.questionEdit.getText().toString().trim(),
				activity.answerEdit.getText().toString().trim(), style, commitFlag,
				KnowledgeEditActivity.currentTimestamp(), activity.trueId);
		activity.modified = false;
		activity.finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		save(mActivity, "0");
	}
}
