package com.callator.voiceassistant.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The counter shows how many characters the post may still take.
 */
final class WeiboContentWatcher implements TextWatcher {
	private final WidgetWeibo mWidget;

	WeiboContentWatcher(WidgetWeibo widget) {
		mWidget = widget;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mWidget.mNumberButton.setText(WidgetWeibo.textLength - s.length() + "");
	}
}
