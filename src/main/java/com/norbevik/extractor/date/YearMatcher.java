/*
 * Applies Chinese year phrases to a Calendar, from relative words such as 明年 and N年后 offsets to
 * absolute years, and records the resulting year in DateInfo.
 */
package com.norbevik.extractor.date;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YearMatcher extends AbstractDateMatcher{

	private final static Pattern[] match_pattern;

	static{
		match_pattern = new Pattern[] {
				Pattern.compile("(大前|前|今|明|后|大后)(年)()(.*)"),
				Pattern.compile("([1-9][0-9]*)(年半?)(以后|之?后)(.*)"),
				Pattern.compile("([一二三四五六七八九十])(半?年)(以后|之?后)(.*)"),
				Pattern.compile("([1-9][0-9]*)(年)()(.*)"),
				Pattern.compile("([0-9][0-9])(年)()(.*)"),
				Pattern.compile("()(半年)(以后|之?后)(.*)"),
		};
	}

	@Override
	protected boolean addTime(DateInfo dateInfo, Calendar now, Matcher result) {
		String group_1 = result.group(1);
		String group_2 = result.group(2);
		String group_3 = result.group(3);

		int month_num = 0;
		if (group_2.contains("半")) {
			month_num = 6;
		}

		// 两位数的年份补全为四位
		if (group_1 != null && group_1.length() == 2 && group_3.isEmpty()
				&& Character.isDigit(group_1.charAt(0))) {
			// A two-digit year larger than the current year's last two digits belongs to the
			// previous century: with the calendar at 2024, 98年 becomes 1998 and 15年 becomes 2015.
			int century = now.get(Calendar.YEAR) / 100;
			if (Integer.parseInt(group_1) > now.get(Calendar.YEAR) % 100) {
				century--;
			}
			group_1 = century + group_1;
		}

		int year = getValue(group_1);

        // isAddMode sees the prefix word and the suffix together, so both 明年 and 3年后 can select
        // adding; a 半 adds 6 more months.
        group_1 = group_1 + group_3;

		if(isAddMode(group_1))
		{
			now.add(Calendar.YEAR, year);
			now.add(Calendar.MONTH, month_num);
		}
		else
		{
			now.set(Calendar.YEAR, year);
		}

		dateInfo.setYear(now.get(Calendar.YEAR));
		return true;
	}

}
