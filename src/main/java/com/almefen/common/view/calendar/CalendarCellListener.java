package com.almefen.common.view.calendar;

/** A day tapped opens that day's screen. */
class CalendarCellListener implements CellClickListener {
	private final CalendarActivity activity;

	CalendarCellListener(CalendarActivity activity) {
		this.activity = activity;
	}

	public void onCellClick(DayCellView cell) {
		activity.onDateStringSelected(cell.date);
	}
}
