package com.almefen.knowledge.data;

import android.app.Activity;

/** The list of the shared entries. */
public class ShareKnowledgeAdapter extends PrivateKnowledgeAdapter {

	public ShareKnowledgeAdapter(Activity activity) {
		super(activity, KnowledgeKeys.TYPE_SHARE);
	}

	/** The shared library's server is not known: the list holds the shared entries kept here. */
	public void refreshFromNetwork() {
		refresh();
	}
}
