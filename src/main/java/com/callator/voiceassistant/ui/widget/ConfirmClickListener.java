package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	private final WidgetLikeOpera mWidget;

	ConfirmClickListener(WidgetLikeOpera widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.confirmByparameter();
	}
}
