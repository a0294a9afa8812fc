package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.callator.base.contacts.ContactsInfo;

/**
 * The contact (or number) tapped in the list is called or written to.
 */
final class ContactClickListener implements AdapterView.OnItemClickListener {
	private final WidgetContacts mWidget;

	ContactClickListener(WidgetContacts widget) {
		mWidget = widget;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mWidget.onDoingByClick((ContactsInfo) parent.getItemAtPosition(position), position);
	}
}
