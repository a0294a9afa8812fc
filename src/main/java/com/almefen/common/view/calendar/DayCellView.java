package com.almefen.common.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.common.util.DateUtil;

/**
 * A day of the calendar: its number and, below, how many reminders it has. Days of other months are
 * grey, holidays red, today on a yellow ground.
 */
class DayCellView extends TextView implements View.OnClickListener {
	private CellClickListener listener;
	String date;

	DayCellView(Context context, int width, int height) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setGravity(Gravity.CENTER);
		setOnClickListener(this);
	}

	void setCellClickListener(CellClickListener listener) {
		this.listener = listener;
	}

	void setDate(int year, int month, int day, boolean isToday, boolean isHoliday, int displayMonth, int dayOfWeek,
			int eventCount) {
		date = DateUtil.formatDate(year, month, day);
		setText(eventCount > 0 ? day + "\n(" + eventCount + ")" : String.valueOf(day));
		setTextColor(month != displayMonth ? Color.GRAY : isHoliday ? Color.RED : Color.BLACK);
		setBackgroundColor(isToday ? Color.YELLOW : Color.TRANSPARENT);
	}

	public void onClick(View view) {
		listener.onCellClick(this);
	}
}
