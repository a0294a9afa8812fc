package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * Puts "@" at the cursor, to name someone in the post.
 */
final class WeiboAtClickListener implements View.OnClickListener {
	private final WidgetWeibo mWidget;

	WeiboAtClickListener(WidgetWeibo widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.addChar(mWidget.mContentEditText.getText().toString(), "@");
	}
}
