package com.almefen.knowledge.view;

import android.content.DialogInterface;

/** Stays on the edit screen. */
class CancelDiscardListener implements DialogInterface.OnClickListener {

	CancelDiscardListener(KnowledgeEditActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
