package com.almefen.common.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** The month view's button: opens the given screen and closes the month view. */
class DisplayByMonthClickListener implements View.OnClickListener {
	private final DisplayByMonthActivity screen;
	private final Activity activity;
	private final Class target;

	DisplayByMonthClickListener(DisplayByMonthActivity screen, Activity activity, Class target) {
		this.screen = screen;
		this.activity = activity;
		this.target = target;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, target));
		screen.finish();
	}
}
