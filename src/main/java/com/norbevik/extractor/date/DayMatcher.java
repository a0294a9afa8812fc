/*
 * Resolves day phrases: relative days such as 明天, offsets such as 3天后, and a day of the month such
 * as 5日. It either moves the calendar by a number of days or sets its day of the month, then
 * records the resulting day.
 */
package com.norbevik.extractor.date;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DayMatcher extends AbstractDateMatcher {
    private static final Pattern[] match_pattern = new Pattern[] {
            // 大前天, 明天, 今天
            Pattern.compile("(大前|前|昨|今|明|后|大后)(天|日)()(.*)"),
            // 一天后, 一天以后，一天之后
            Pattern.compile("([1-9][0-9]*)([天日])(以后|之?后)(.*)"),
            Pattern.compile("([一二三]?十[一二三四五六七八九]?|[一二两三四五六七八九十])([天日])(以后|之?后)(.*)"),
            // 5日
            Pattern.compile("([1-2][0-9]|3[0-1])([日号])()(.*)"),
            Pattern.compile("([0-9])([日号])()(.*)"),
            Pattern.compile("(一?[十][一二三四五六七八九]|[二][十][一二三四五六七八九]|十|二十|三十|三十一)([日号])()(.*)"),
    };

    @Override
    protected boolean addTime(DateInfo dateInfo, Calendar calendar, Matcher matcher) {
        String dateStr = matcher.group(1);
        String splitStr = matcher.group(3);
        int date = getValue(dateStr);

        // Add mode when the captured text plus group 3 contains 今, 前, 明 or 后, or when the value is
        // negative. 昨天 gives -1 and adds -1 day, 3天后 adds 3, and 5日 sets DATE to 5.
        if (isAddMode(dateStr + splitStr) || date < 0) {
            calendar.add(Calendar.DATE, date);
        } else {
            calendar.set(Calendar.DATE, date);
        }
        // Records the day of the month after the change, not the offset that was applied.
        dateInfo.setDay(calendar.get(Calendar.DATE));

        // Always true, so the matchers after this one still run.
        return true;
    }
}
