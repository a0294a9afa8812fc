package com.almefen.common.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A weekday's name above its column. */
class WeekHeaderView extends TextView {
	WeekHeaderView(Context context, CalendarActivity activity, int width, int height) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
	}

	void setLabel(String label) {
		setText(label);
	}
}
