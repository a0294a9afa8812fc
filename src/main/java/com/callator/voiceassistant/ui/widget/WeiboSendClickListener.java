package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * Sends the post, with its picture if there is one (signing in to the platform first when the
 * user has not yet).
 */
final class WeiboSendClickListener implements View.OnClickListener {
	private final WidgetWeibo mWidget;

	WeiboSendClickListener(WidgetWeibo widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.oauthWeibo(mWidget.mContentEditText.getText().toString(), mWidget.mImagePath);
	}
}
