/*
 * Applies Chinese month phrases to a Calendar and records the resulting month, counted from 1, in
 * DateInfo; relative words and N个月后 offsets are added, while a named month such as 3月 is set
 * directly.
 */
package com.norbevik.extractor.date;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonthMatcher extends AbstractDateMatcher{

	
	/**
	 * Month offsets for relative words: 上个月 -1, 本月 0, 下个月 1, 下下月 2.
	 */
	private final static HashMap<String,Integer> private_map = new HashMap<String,Integer>();
	private final static Pattern[] match_pattern;
	
	static{
		private_map.put("上个月", -1);	
		private_map.put("本月", 0);
		private_map.put("这个月", 0);
		private_map.put("来月", 1);
		private_map.put("下个月", 1);
		private_map.put("下月", 1);
		private_map.put("下下月", 2);
		
		match_pattern = new Pattern[] {
				Pattern.compile("(上个月|本月|这个月|来月|下个?月)()()(.*)"),
				Pattern.compile("([一二三四五六七八九十]|十一|十二|[1-9]|1[0-2])(月)()(.*)"),
				Pattern.compile("([1-9][0-9]*)(个半?[月])(以后|之?后)(.*)"),
				Pattern.compile("([1-9][0-9]*)(个?[月])(以后|之?后)(.*)"),
				Pattern.compile("([一二三]?十[一二三四五六七八九]?|[一二两三四五六七八九十])(个半?[月])(以后|之?后)(.*)"),
				Pattern.compile("([一二三]?十[一二三四五六七八九]?|[一二两三四五六七八九十])(个?[月])(以后|之?后)(.*)"),
				Pattern.compile("()(半个?[月])(以后|之?后)(.*)")
				
		};
	}

	@Override
	protected boolean addTime(DateInfo dateInfo, Calendar now, Matcher result) {
		String group_1 = result.group(1);
		String group_2 = result.group(2);
		String group_3 = result.group(3);
		
		int day_num = 0;
		
		// 半个月按15天计
		if(group_2.contains("半"))
		{
			day_num = 15;
		}
				
		int month = getValue(group_1);	
		// Relative words leave group 3 empty, so containsKey routes them into the add branch as
		// well; 3个半月后 adds 3 months and 15 days.
		if(isAddMode(group_3) || private_map.containsKey(group_1))
		{
			now.add(Calendar.MONTH, month);
			now.add(Calendar.DAY_OF_MONTH, day_num);
		}
		else
		{
			// Calendar months count from 0, so 3月 sets 2, and the recorded month adds 1 back.
			now.set(Calendar.MONTH, month - 1);
		}
		dateInfo.setMonth(now.get(Calendar.MONTH) + 1);
		return true;
	}

}
