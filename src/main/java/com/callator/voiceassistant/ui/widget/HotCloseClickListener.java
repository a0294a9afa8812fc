package com.callator.voiceassistant.ui.widget;

import android.view.View;

/**
 * The nearby places card's close button: the card goes.
 */
final class HotCloseClickListener implements View.OnClickListener {
	private final WidgetLocationHot mWidget;

	HotCloseClickListener(WidgetLocationHot widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.destory();
	}
}
