/*
 * Applies Chinese minute phrases to a Calendar and records the resulting minute in DateInfo:
 * patterns with 以后 or 后 carry a relative offset, and the others name a minute of the hour.
 */
package com.norbevik.extractor.date;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MinuteMatcher extends AbstractDateMatcher{

	private final static Pattern[] match_pattern;
	
	static{
		match_pattern = new Pattern[] {
				Pattern.compile("([1-9][0-9]*)(分半?钟?)(以后|之?后)(.*)"),
				Pattern.compile("([一二三]?十[一二三四五六七八九]?|[一二两三四五六七八九十])(分半?钟?)(以后|之?后)(.*)"),
				Pattern.compile("([1-9][0-9]*)(分半?钟?)()(.*)"),
				Pattern.compile("([一二三]?十[一二三四五六七八九]?|[一二两三四五六七八九十])(分半?钟?)()(.*)"),
				Pattern.compile("()(半分钟)(以后|之?后)(.*)"),
		};
	}
	
	
	@Override
	protected boolean addTime(DateInfo dateInfo, Calendar now, Matcher result) {
		String group_1 = result.group(1);
		String group_2 = result.group(2);
		String group_3 = result.group(3);
		int sec_num = 0;
		if(group_2.contains("半"))
		{
			sec_num = 30;
		}
		int minute = getValue(group_1);		
		
		// In add mode 5分半钟后 adds 5 minutes and 30 seconds; otherwise only the minute is set and a
		// 半 has no effect.
		if(isAddMode(group_3))
		{
			now.add(Calendar.MINUTE, minute);
			now.add(Calendar.SECOND, sec_num);
		}
		else
		{
			now.set(Calendar.MINUTE, minute);
		}
		dateInfo.setMin(now.get(Calendar.MINUTE));
		return true;
	}

}
