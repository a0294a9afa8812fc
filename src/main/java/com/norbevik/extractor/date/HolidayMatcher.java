/*
 * Sets the calendar's month and day to a named holiday. Fixed holidays use a Gregorian date, and
 * lunar ones convert a lunar date through the Lunar and Solar classes. addTime looks the captured
 * name up in holiday_map, retrying with 节 appended, then applies the MonthDay to the calendar and
 * copies its stored month and day into the DateInfo. It returns false after a holiday is applied,
 * which ends the extractor's chain.
 */
package com.norbevik.extractor.date;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HolidayMatcher extends AbstractDateMatcher {
    /**
     * Keys are full holiday names; entries flagged lunar hold a lunar month and day.
     */
    private static final HashMap<String, MonthDay> holiday_map = new HashMap<String, MonthDay>();
    /**
     * The second pattern takes 十一 only when a character that is not a date or time unit follows
     * it, so 十一月 and 十一日 are left to other matchers, and a 十一 that ends the input never matches.
     */
    private static final Pattern[] match_pattern = new Pattern[] {
        Pattern.compile("(五一节?|六一节?|七一|八一|建军节|国庆节|元旦|春节|新年|圣诞|平安夜|儿童节|情人节|教师节|劳动节|重阳节?|清明节?|元宵节?|端午节?)(.*)"),
        Pattern.compile("(十一)([^年月周天日号时分秒])(.*)")
    };
    static {
        holiday_map.put("五一节", new MonthDay(5, 1));
        holiday_map.put("劳动节", new MonthDay(5, 1));
        holiday_map.put("六一节", new MonthDay(6, 1));
        holiday_map.put("儿童节", new MonthDay(6, 1));
        holiday_map.put("七一", new MonthDay(7, 1));
        holiday_map.put("八一", new MonthDay(8, 1));
        holiday_map.put("建军节", new MonthDay(8, 1));
        holiday_map.put("十一", new MonthDay(10, 1));
        holiday_map.put("国庆节", new MonthDay(10, 1));
        holiday_map.put("元旦", new MonthDay(1, 1));
        holiday_map.put("圣诞", new MonthDay(12, 25));
        holiday_map.put("平安夜", new MonthDay(12, 24));
        holiday_map.put("情人节", new MonthDay(2, 14));
        holiday_map.put("教师节", new MonthDay(9, 10));
        holiday_map.put("重阳节", new MonthDay(9, 9, true));
        holiday_map.put("元宵节", new MonthDay(1, 15, true));
        holiday_map.put("端午节", new MonthDay(5, 5, true));
        holiday_map.put("清明节", new MonthDay(3, 14, true));
        holiday_map.put("春节", new MonthDay(1, 1, true));
    }

    /**
     * A holiday's 1-based month and its day, with a flag for whether they are lunar.
     */
    private static class MonthDay {
        private int mMonth;
        private int mDay;
        private int mWeek;
        private int mDayOfWeek;
        private boolean mIsLunar;

        public MonthDay(int month, int day) {
            this(month, day, 0, 0, false);
        }

        public MonthDay(int month, int day, int week, int dayOfWeek, boolean isLunar) {
            mMonth = month;
            mDay = day;
            mWeek = week;
            mDayOfWeek = dayOfWeek;
            mIsLunar = isLunar;
        }

        public MonthDay(int month, int day, boolean isLunar) {
            this(month, day, 0, 0, isLunar);
        }

        /**
         * Only month and day are applied; year and time stay as they were. For example, 圣诞 sets
         * MONTH 11 (0-based) and DATE 25. A lunar month and day are those of the calendar's lunar
         * year, turned into its Gregorian date.
         */
        public void setDate(Calendar calendar) {
            if (mIsLunar) {
                // The lunar date is taken in the calendar's current year. Solar's month is
                // 1-based, hence the -1, and the three-argument set also writes the year of the
                // converted date.
                Solar solar = Lunar.fromYmd(calendar.get(Calendar.YEAR), mMonth, mDay).getSolar();
                calendar.set(solar.getYear(), solar.getMonth() - 1, solar.getDay());
                return;
            }
            calendar.set(Calendar.MONTH, mMonth - 1);
            calendar.set(Calendar.DATE, mDay);
        }

    }

    @Override
    protected boolean addTime(DateInfo dateInfo, Calendar calendar, Matcher matcher) {
        String dateStr = matcher.group(1);
        MonthDay monthDay = holiday_map.get(dateStr);
        // the pattern makes the trailing 节 optional, the map keys carry it
        if (monthDay == null) {
            // For example, 清明 is captured without 节 and is found here as 清明节.
            monthDay = holiday_map.get(dateStr + "节");
        }
        // Names without an entry, such as 新年, leave the calendar untouched and return true. handle
        // still marks the input processed, so the extractor returns the unchanged time.
        if (monthDay == null) {
            return true;
        }
        monthDay.setDate(calendar);
        // The stored values are copied, so for lunar holidays the DateInfo holds the lunar month
        // and day, not the converted Gregorian ones.
        dateInfo.setDay(monthDay.mDay);
        dateInfo.setMonth(monthDay.mMonth);

        // Returning false stops the extractor's loop, so no matcher placed after this one runs
        // once a holiday has been applied.
        return false;
    }

}
