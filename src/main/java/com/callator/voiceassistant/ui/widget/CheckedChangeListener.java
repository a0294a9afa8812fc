package com.callator.voiceassistant.ui.widget;

import android.widget.CompoundButton;

/**
 * Whether the number chosen is kept as the contact's default: for the widget's own choice and for
 * the command that asks by voice (CONTACTS_WIDGET_CHEK_DEFAULT_FLAG).
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final WidgetContacts mWidget;

	CheckedChangeListener(WidgetContacts widget) {
		mWidget = widget;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mWidget.isCheckSaveDefault = isChecked;
		mWidget.mBaseContext.setGlobalBoolean("CONTACTS_WIDGET_CHEK_DEFAULT_FLAG", isChecked);
	}
}
