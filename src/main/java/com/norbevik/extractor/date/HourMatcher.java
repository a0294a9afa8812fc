/*
 * Turns Chinese hour phrases into a change on a Calendar and records the resulting hour of day in
 * DateInfo. Each pattern in match_pattern splits a phrase into a period-of-day word, a count and a
 * unit. addTime chooses by the unit group: a clock time such as 下午2点半 is set directly, a lone
 * period word sets that period's hour, and phrases such as 2个半小时后 are added to the current time.
 */
package com.norbevik.extractor.date;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HourMatcher extends AbstractDateMatcher{

	/**
	 * Maps each period-of-day word to a typical hour, e.g. 下午 to 15.
	 */
	private final static HashMap<String,Integer> private_map = new HashMap<String,Integer>();
	private final static Pattern[] match_pattern;
	
	static{
		private_map.put("凌晨", 0);	
		private_map.put("清晨", 7);
		private_map.put("上午", 10);
		private_map.put("早上", 8);
		private_map.put("早晨", 8);
		private_map.put("中午", 12);	
		private_map.put("下午", 15);
		private_map.put("午后", 13);
		private_map.put("傍晚", 18);
		private_map.put("晚上", 20);
		private_map.put("夜间", 21);
		private_map.put("夜里", 21);
		private_map.put("深夜", 23);

		match_pattern = new Pattern[] {
				//10点、下午2点半、2小时后、两小时后、半小时后、2个半小时后、两个半小时后
				Pattern.compile("(凌晨|清晨|上午|早上|早晨|中午|下午|午后|傍晚|晚上|夜间|夜里|深夜|)([0-9]|[1][0-9]|[2][0-4])(点半?|点半?钟)(.*)"),
				Pattern.compile("(清晨|上午|早上|早晨|中午|下午|午后|傍晚|晚上|夜间|夜里|凌晨|深夜|)([零一二两三四五六七八九十]|[十][一二三四五六七八九]|[一][十][一二三四五六七八九]|[二][十][一二三四]|二十)(点半?|点半?钟)(.*)"),
				Pattern.compile("(清晨|上午|早上|早晨|中午|下午|午后|傍晚|晚上|夜间|夜里|凌晨|深夜)()()(.*)"),
				Pattern.compile("(\\D|^)([1-9][0-9]*)(个半小时|个半钟头)(后|以后)(.*)"),
				Pattern.compile("(\\D|^)([1-9][0-9]*)(个?小时|个?钟头)(后|以后)(.*)"),
				Pattern.compile("(\\D|)(两)(个半小时|个半钟头)(后|以后)(.*)"),
				Pattern.compile("(\\D|)(两[百千万亿]?)(个?小时|个?钟头)(后|以后)(.*)"),
				Pattern.compile("()()(半个?小时|半个?钟头)(后|以后)(.*)")
		};
	}
	
	
	private int formatHour(String hour_value)
	{
		int hour = 0;
	    // Blank or null input, such as the empty count group of the lone-period and 半小时后 patterns,
	    // yields hour 0.
	    if(null == hour_value || hour_value.trim().equals("")) return hour;
	    
	   hour = getValue(hour_value);
	   // When getValue yields 0 for plain decimal digits, parseInt reads them; any other text
	   // keeps the value 0.
	   if(hour == 0 && hour_value.trim().matches("[0-9]+"))
	   {
		   hour = Integer.parseInt(hour_value.trim());
	   }	   
	   return hour;
	}
	
	/**
	 * Zeroes minutes and seconds so a new hour starts on the hour; addTime then overwrites the
	 * minute with 30 when the phrase had 半.
	 */
	private void setHour(Calendar now,int hour)
	{
		now.set(Calendar.HOUR_OF_DAY, hour);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
	}
	
	@Override
	protected boolean addTime(DateInfo dateInfo, Calendar now, Matcher result) {
		String group_1 = result.group(1);
		int group_2_int = formatHour(result.group(2));
		String group_3 = result.group(3);
		
		int minute = 0;
		if(group_3.contains("半"))	minute = 30;
		
		if(group_3.contains("点"))
		{
			// A 12-hour count is shifted by period word: 中午1点 becomes 13, 下午3点 becomes 15 and 晚上8点
			// becomes 20, while 晚上2点 stays 2 as an early-morning hour.
			if(group_1.equals("中午"))
			{
				if(group_2_int < 4)
					group_2_int += 12;
			}
			else if(group_1.equals("下午") || group_1.equals("午后") || group_1.equals("傍晚"))
			{
				if(group_2_int <= 12)
					group_2_int += 12;
			}
			else if((group_1.equals("晚上") || group_1.equals("夜间") || group_1.equals("夜里")))
			{
				if(group_2_int > 5 && group_2_int <= 12)
					group_2_int += 12;
			}
			
			setHour(now, group_2_int);
			now.set(Calendar.MINUTE, minute);
		}
		else if(group_3.equals(""))
		{
			setHour(now, formatHour(group_1));
		}
		else
		{
			// Relative offsets: 2个半小时后 adds 2 hours and 30 minutes, while 半小时后 has an empty count,
			// so only the 30 minutes are added.
			now.add(Calendar.HOUR_OF_DAY, group_2_int);
			now.add(Calendar.MINUTE, minute);
		}
		dateInfo.setHour(now.get(Calendar.HOUR_OF_DAY));
		return true;
	}
	
}
