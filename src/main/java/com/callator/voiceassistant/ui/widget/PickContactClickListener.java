package com.callator.voiceassistant.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the phone's contacts to pick whose number to top up; the pick comes back to the card's
 * onActivityResult.
 */
final class PickContactClickListener implements View.OnClickListener {
	private final WidgetPhoneRecharge mWidget;

	PickContactClickListener(WidgetPhoneRecharge widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		((Activity) mWidget.getContext()).startActivityForResult(intent, WidgetPhoneRecharge.RKEY_WIDGET_PICK_CONTACT);
	}
}
