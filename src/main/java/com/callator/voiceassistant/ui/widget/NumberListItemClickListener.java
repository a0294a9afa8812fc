package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * The contact's number picked goes into the number box.
 */
final class NumberListItemClickListener implements AdapterView.OnItemClickListener {
	private final WidgetPhoneRecharge mWidget;

	NumberListItemClickListener(WidgetPhoneRecharge widget) {
		mWidget = widget;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mWidget.mEtPhoneNumber.setText(mWidget.data.get(position).get("phoneNumber"));
		mWidget.setMorePhoneNumberDown();
	}
}
