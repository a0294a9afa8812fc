package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class RechargeCloseClickListener implements View.OnClickListener {
	private final WidgetPhoneRecharge mWidget;

	RechargeCloseClickListener(WidgetPhoneRecharge widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.destory();
	}
}
