package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class WeiboCloseClickListener implements View.OnClickListener {
	private final WidgetWeibo mWidget;

	WeiboCloseClickListener(WidgetWeibo widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.setRecogniseListener(null);
		mWidget.destory();
	}
}
