/*
 * Turns a DateInfo's text into a Date by running a fixed chain of date matchers against one
 * Calendar that starts at the current time. operator creates the calendar, and parseResult feeds
 * the input to each matcher in turn while each one edits that calendar. When a matcher matched,
 * the final calendar time is written back into the DateInfo and also returned. The calendar is an
 * instance field shared by the two methods, so overlapping calls on one instance would share it.
 */
package com.norbevik.extractor;

import com.norbevik.extractor.date.AbstractDateMatcher;
import com.norbevik.extractor.date.DateInfo;
import com.norbevik.extractor.date.DayMatcher;
import com.norbevik.extractor.date.HolidayMatcher;
import com.norbevik.extractor.date.HourMatcher;
import com.norbevik.extractor.date.MinuteMatcher;
import com.norbevik.extractor.date.MonthMatcher;
import com.norbevik.extractor.date.SecondMatcher;
import com.norbevik.extractor.date.WeekMatcher;
import com.norbevik.extractor.date.YearMatcher;
import com.norbevik.operator.IOperator;

import java.util.Calendar;
import java.util.Date;

public class OperatorDateExtractor implements IOperator {
    private static final String[] mDateList = new String[]{};
    /**
     * Order matters: every matcher edits the same calendar, and a matcher returning false stops
     * the loop, so later ones never run.
     */
    private static final AbstractDateMatcher[] mMathcers = new AbstractDateMatcher[] {
        new HourMatcher(), new MinuteMatcher(), new SecondMatcher(), new DayMatcher(),
        new WeekMatcher(), new MonthMatcher(), new YearMatcher(), new HolidayMatcher()
    };
    private Calendar mCalendar;

    private boolean parseResult(final DateInfo dateInfo) {
        // Logs the input and the starting time to standard output on every call.
        System.out.println("input:" + dateInfo.getInput());
        System.out.println("Now:" + mCalendar.getTime());

        // Matchers set this flag when one of their patterns finds a match; clearing it first makes
        // the result reflect only this call.
        dateInfo._isProcessed = false;
        for (AbstractDateMatcher matcher : mMathcers) {
            if (!matcher.handle(dateInfo, mCalendar)) {
                break;
            }
        }
        return dateInfo._isProcessed;
    }

    @Override
    public Object operator(Object object) {
        DateInfo dateInfo = (DateInfo) object;
        // A new calendar each call, holding the current time, so relative phrases such as 明天 count
        // from now.
        mCalendar = Calendar.getInstance();
        Date ret = null;
    
        // Null or whitespace-only input returns null and leaves the DateInfo untouched; so does
        // input no matcher recognised.
        if (dateInfo != null && !dateInfo.isEmpty()) {
            if (parseResult(dateInfo)) {
                dateInfo.setDate(mCalendar.getTime());
                ret = mCalendar.getTime();
            }
        }

        return ret;
    }

}
