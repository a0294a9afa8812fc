package com.almefen.knowledge.data;

import android.content.ContentValues;
import android.content.Context;

/** One question and answer being edited: kept under its id (a new entry until first kept). */
public class KnowledgeRepository {

	private final KnowledgeManager mManager;
	private String mId;

	public KnowledgeRepository(Context context, String knowledgeId) {
		mManager = KnowledgeManager.getInstance(context);
		mId = knowledgeId;
	}

	public void save(String question, String answer, String style, String commitFlag, String commitTime,
			String trueId) {
		ContentValues values = new ContentValues();
		values.put(KnowledgeKeys.QUESTION, question);
		values.put(KnowledgeKeys.ANSWER, answer);
		values.put(KnowledgeKeys.STYLE, style);
		values.put(KnowledgeKeys.COMMIT_FLAG, commitFlag);
		values.put(KnowledgeKeys.COMMIT_TIME, commitTime);
		values.put(KnowledgeKeys.TRUE_ID, trueId);
		mId = mManager.save(mId, values);
	}

	public void delete(String style) {
		if (mId != null && !mId.equals("")) {
			mManager.delete(mId, style);
		}
	}
}
