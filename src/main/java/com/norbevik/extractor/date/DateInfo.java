/*
 * Carries one input string plus result fields filled in by the date matchers and the extractor.
 * Every numeric field starts at -1 to mean not set, and the Date starts null. _isProcessed is
 * public and is cleared and set directly by the extractor and the matchers rather than through
 * accessors.
 */
package com.norbevik.extractor.date;

import java.util.Date;

public class DateInfo {
    private String mInput;
    private Date mDate;
    private int mYear;
    private int mDay;
    private int mMonth;
    private int mWeek;
    private int mSecond;
    private int mMin;
    private int mHour;
    /**
     * True once any matcher's pattern found a match in the input during the current extraction.
     */
    public boolean _isProcessed;

    public DateInfo(String input) {
        mInput = input;
        mDate = null;
        mYear = -1;
        mDay = -1;
        mMonth = -1;
        mWeek = -1;
        mSecond = -1;
        mMin = -1;
        mHour = -1;
    }

    public Date getDate() {
        return mDate;
    }

    public int getDay() {
        return mDay;
    }

    public int getHour() {
        return mHour;
    }

    public String getInput() {
        return mInput;
    }

    public int getMin() {
        return mMin;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getSecond() {
        return mSecond;
    }

    public int getWeek() {
        return mWeek;
    }

    public int getYear() {
        return mYear;
    }

    public boolean isEmpty() {
        // Whitespace-only input counts as empty, so the extractor returns null without running the
        // matchers.
        return mInput == null || mInput.trim().equals("");
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public void setHour(int hour) {
        mHour = hour;
    }

    public void setMin(int min) {
        mMin = min;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public void setSecond(int second) {
        mSecond = second;
    }

    public void setWeek(int week) {
        mWeek = week;
    }

    public void setYear(int year) {
        mYear = year;
    }
}
