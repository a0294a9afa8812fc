package com.almefen.common.view.calendar;

/** Told when a day of the calendar is tapped. */
interface CellClickListener {
	void onCellClick(DayCellView cell);
}
