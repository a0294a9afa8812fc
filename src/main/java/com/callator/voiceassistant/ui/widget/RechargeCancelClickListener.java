package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class RechargeCancelClickListener implements View.OnClickListener {
	private final WidgetPhoneRecharge mWidget;

	RechargeCancelClickListener(WidgetPhoneRecharge widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.sendAnswerSession("已取消充值");
		mWidget.destory();
	}
}
