/*
 * Moves a Calendar by whole weeks for Chinese week phrases such as 下周二 or 3周后的周五, optionally lands
 * on a weekday, and records the week of the month in DateInfo. addTime reads the week offset from
 * group 1 and the weekday from group 3, or from group 6 for the patterns that name a weekday after
 * N weeks.
 */
package com.norbevik.extractor.date;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeekMatcher extends AbstractDateMatcher{

	/**
	 * Week offsets for the prefix word, e.g. 上个 -1, 下 1, 下下 2.
	 */
	private final static HashMap<String,Integer> private_map = new HashMap<String,Integer>();
	private final static Pattern[] match_pattern;
	
	static{
		private_map.put("上个", -1);	
		private_map.put("本", 0);
		private_map.put("这个", 0);
		private_map.put("这一", 0);
		private_map.put("来", 1);
		private_map.put("下个", 1);
		private_map.put("下一个", 1);
		private_map.put("下", 1);
		private_map.put("下下", 2);
		private_map.put("两个", 2);
		
		match_pattern = new Pattern[] {
				//3周后的周二，三个星期以后的星期五
				Pattern.compile("([1-9][0-9]*)(个?周|个?礼拜|个?星期)(以后|之?后)(的?)(周|礼拜|星期)([一二三四五六七日1-6])(.*)"),
				Pattern.compile("([一二三]?十[一二三四五六七八九]?|[一二两三四五六七八九十])(个?周|个?礼拜|个?星期)(以后|之?后)(的?)(周|礼拜|星期)([一二三四五六七日1-6])(.*)"),
				//下下周,下下个礼拜三
				Pattern.compile("(下下个?)(周|礼拜|星期)([一二三四五六七日1-6])()(.*)"),
				Pattern.compile("(下下个?)(周|礼拜|星期)()()(.*)"),
				//下周2，下个星期五，这周二，这一周二
				Pattern.compile("(上个?|本|这一?|下一?个?|来)(周|礼拜|星期)([一二三四五六七日1-6])()(.*)"),
				Pattern.compile("(上个?|本|这一?|下一?个?|来)(周|礼拜|星期)()()(.*)"),
				Pattern.compile("([一二三]?十[一二三四五六七八九]?|[一二两三四五六七八九十])(个?周|个?礼拜|个?星期)()(以后|之?后)(.*)"),
				Pattern.compile("([1-9][0-9]*)(个?周|个?礼拜|个?星期)()(以后|之?后)(.*)"),
				Pattern.compile("(本|这个?|)(周|礼拜|星期)([一二三四五六七日1-6])()(.*)")
				
		};
	}
	
	/**
	 * Always true, so addTime takes its shifting branch for every pattern, whatever the suffix
	 * group holds.
	 */
	@Override
	protected boolean isAddMode(String group_3)
	{
		return true;
	}

	@Override
	protected boolean addTime(DateInfo dateInfo, Calendar now, Matcher result) {
		
		String group_1 = result.group(1);
		String group_3 = result.group(3);
		String group_4 = result.group(4);
		
		if (group_3.contains("后"))
		{
			group_3 = result.group(6);
		}

		int week_value = formatInteger(group_3);
		int week_num = getValue(group_1);

		// Calendar numbers days from Sunday as 1, so weekday 1-6 becomes 2-7 (周二 is 3); a value of
		// 7 or more is taken as Sunday of the following week, which adds one week and sets
		// DAY_OF_WEEK to 1.
		if (week_value >= 7)
		{
			week_num = week_num + 1;
			week_value = 1;
		}
		else if(week_value > 0)
		{
			week_value = week_value + 1;
		}

		if (isAddMode(group_4))
		{
			now.add(Calendar.WEEK_OF_MONTH, week_num);
			// 指定了星期几时定位到该天
			if (week_value > 0)
			{
				now.set(Calendar.DAY_OF_WEEK, week_value);
			}
		}

		dateInfo.setWeek(now.get(Calendar.WEEK_OF_MONTH));
		return false;
	}
}
