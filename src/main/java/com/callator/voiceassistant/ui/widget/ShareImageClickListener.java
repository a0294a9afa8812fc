package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * The answer's share button.
 */
final class ShareImageClickListener implements View.OnClickListener {
	private final WidgetAnswer mWidget;

	ShareImageClickListener(WidgetAnswer widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		ShareLayoutClickListener.share(mWidget.getContext(), mWidget.mMessage);
	}
}
