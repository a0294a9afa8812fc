package com.almefen.common.view.calendar;

import android.view.View;

/** The footer's button: lists the month shown. */
class TodayClickListener implements View.OnClickListener {
	private final CalendarActivity activity;

	TodayClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.onDataRefresh();
	}
}
