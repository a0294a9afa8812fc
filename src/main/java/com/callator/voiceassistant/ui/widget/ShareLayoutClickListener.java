package com.callator.voiceassistant.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 分享：the answer's text goes to an app the user picks.
 */
final class ShareLayoutClickListener implements View.OnClickListener {
	private final WidgetAnswer mWidget;

	ShareLayoutClickListener(WidgetAnswer widget) {
		mWidget = widget;
	}

	static void share(Context context, String text) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		SmsClickListener.start(context, Intent.createChooser(send, "分享"));
	}

	@Override
	public void onClick(View v) {
		share(mWidget.getContext(), mWidget.mMessage);
		mWidget.mPopupWindow.dismiss();
	}
}
