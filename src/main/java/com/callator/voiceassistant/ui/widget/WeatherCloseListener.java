package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class WeatherCloseListener implements View.OnClickListener {
	private final WidgetWeather mWidget;

	WeatherCloseListener(WidgetWeather widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.destory();
	}
}
