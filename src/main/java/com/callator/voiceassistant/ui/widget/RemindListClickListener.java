package com.callator.voiceassistant.ui.widget;

import android.content.Intent;
import android.view.View;

import com.example.remind.view.RemindMainActivity;

/**
 * The reminder card's list: opens the reminders.
 */
final class RemindListClickListener implements View.OnClickListener {
	private final WidgetRemind mWidget;

	RemindListClickListener(WidgetRemind widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mWidget.mContext, RemindMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mWidget.mContext.startActivity(intent);
	}
}
