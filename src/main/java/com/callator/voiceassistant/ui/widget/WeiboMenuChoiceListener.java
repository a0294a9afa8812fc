package com.callator.voiceassistant.ui.widget;

import android.content.DialogInterface;

/**
 * The picture menu (R.array.photo) offers the same two sources as the choice dialog.
 */
final class WeiboMenuChoiceListener implements DialogInterface.OnClickListener {
	private final WeiboSourceChoiceListener mChoice;

	WeiboMenuChoiceListener(WidgetWeibo widget) {
		mChoice = new WeiboSourceChoiceListener(widget);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mChoice.onClick(dialog, which);
	}
}
