package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class WeiboPhotoClickListener implements View.OnClickListener {
	private final WidgetWeibo mWidget;

	WeiboPhotoClickListener(WidgetWeibo widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.showDialog();
	}
}
