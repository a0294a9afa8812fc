package com.callator.voiceassistant.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 短信：the phone's message screen opens with the answer's text.
 */
final class SmsClickListener implements View.OnClickListener {
	private final WidgetAnswer mWidget;

	SmsClickListener(WidgetAnswer widget) {
		mWidget = widget;
	}

	static void sms(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		start(context, intent);
	}

	static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		sms(mWidget.getContext(), mWidget.mMessage);
		mWidget.mPopupWindow.dismiss();
	}
}
