package com.callator.voiceassistant.ui.widget;

import android.view.View;

final class ContactsCloseClickListener implements View.OnClickListener {
	private final WidgetContactsList mWidget;

	ContactsCloseClickListener(WidgetContactsList widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.close();
	}
}
