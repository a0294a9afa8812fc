package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class WeiboListCloseClickListener implements View.OnClickListener {
	private final WidgetWeiboList mWidget;

	WeiboListCloseClickListener(WidgetWeiboList widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.close();
	}
}
