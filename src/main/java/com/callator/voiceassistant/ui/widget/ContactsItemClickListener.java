package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row tapped goes to the listener the list was given (WidgetContacts acts on the contact).
 */
final class ContactsItemClickListener implements AdapterView.OnItemClickListener {
	private final WidgetContactsList mWidget;

	ContactsItemClickListener(WidgetContactsList widget) {
		mWidget = widget;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mWidget.mClickListener != null) {
			mWidget.mClickListener.onItemClick(parent, view, position, id);
		}
	}
}
