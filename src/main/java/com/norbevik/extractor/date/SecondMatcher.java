/*
 * Applies Chinese second phrases to a Calendar and records the resulting second in DateInfo.
 */
package com.norbevik.extractor.date;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecondMatcher extends AbstractDateMatcher{

	
	private final static Pattern[] match_pattern;
	
	static{
		match_pattern = new Pattern[] {
				Pattern.compile("([1-9][0-9]*)(秒钟?)(以后|之?后)(.*)"),
				Pattern.compile("([一二三]?十[一二三四五六七八九]?|[一二两三四五六七八九十])(秒钟?)(以后|之?后)(.*)"),
				Pattern.compile("([1-9][0-9]*)(秒钟?)()(.*)"),
				Pattern.compile("([一二三]?十[一二三四五六七八九]?|[一二两三四五六七八九十])(秒钟?)()(.*)"),
		};
	}
	
	
	@Override
	protected boolean addTime(DateInfo dateInfo, Calendar now, Matcher result) {
		String group_1 = result.group(1);
		String group_3 = result.group(3);
		int sec_num = getValue(group_1);		
		
		// Group 3 holds 以后 or 后 for offsets such as 20秒后 and is empty for 20秒, which sets the
		// second of the minute; isAddMode tells the two apart.
		if(isAddMode(group_3))
		{
			now.add(Calendar.SECOND, sec_num);
		}
		else
		{
			now.set(Calendar.SECOND, sec_num);
		}
		dateInfo.setSecond(now.get(Calendar.SECOND));
		return true;
	}

}
