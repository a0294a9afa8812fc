package com.external.lunar;

import com.nlf.calendar.Lunar;

import java.util.Date;

/** A day of the Chinese lunar calendar (the lunar library). */
public class LunarCalendar {

	private final Lunar mLunar;

	public LunarCalendar(long millis) {
		mLunar = Lunar.fromDate(new Date(millis));
	}

	/** The lunar month and day, as 十一月初七. */
	public String getLunarDate() {
		return mLunar.getMonthInChinese() + "月" + mLunar.getDayInChinese();
	}
}
