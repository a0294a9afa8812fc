package com.almefen.common.view.calendar;

/** Reads the selected date off the UI thread when the calendar opens. */
class CalendarInitializer extends Thread {
	private final CalendarActivity activity;

	CalendarInitializer(CalendarActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadSelectedDate();
	}
}
