package com.almefen.knowledge.data;

/** The knowledge table, its columns and its two kinds of entries. */
public class KnowledgeKeys {
	public static final String TABLE_KNOWLEDGE = "TABLE_KNOWLEDGE";
	public static final String ID = "_id";
	public static final String QUESTION = "question";
	public static final String ANSWER = "answer";
	/** "0" kept on the phone only, "1" submitted. */
	public static final String COMMIT_FLAG = "commitFlag";
	public static final String COMMIT_TIME = "commitTime";
	public static final String TRUE_ID = "trueId";
	public static final String STYLE = "style";
	public static final String TYPE_PRIVATE = "private";
	public static final String TYPE_SHARE = "share";
	public static final String PRIVATE_KNOWLEDGE = TYPE_PRIVATE;
}
