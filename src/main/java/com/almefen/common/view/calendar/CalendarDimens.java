package com.almefen.common.view.calendar;

/** The calendar grid's sizes in pixels. */
class CalendarDimens {
	static final int cellWidth = 64;
	static final int cellHeight = 64;
	static final int headerHeight = 32;
	static final int titleWidth = 240;
}
