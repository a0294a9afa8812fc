package com.norbevik.command;

import com.base.command.CommandArguments;
import com.base.util.TextNormalizer;
import com.norbevik.extractor.date.DateInfo;
import com.norbevik.operator.OperatorServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提醒: the arguments CommandRemind reads: 0 the event, 1 the time HHmm ("9999" when none is
 * said), 2 the date yyyyMMdd ("999999" when no time at all is said), 3 the repeat flag: "0" once,
 * "1" every day, "2" and seven 0/1 flags Saturday to Friday, "3" every month, "4" and the minutes
 * between reminders. "明天下午三点提醒我开会" gives 开会, 1500, tomorrow, 0.
 */
public class CommandRemindParser extends AbstractCommandParser {

	private static final Pattern TIME = Pattern.compile(".*([0-9]+(点|:|：)|([0-9]+)(分钟|小时)(后|以后|之后)|半小时).*");
	private static final Pattern AFTER = Pattern.compile(".*?([0-9]+|半)(个)?(分钟|小时|天)(后|以后|之后).*");
	private static final Pattern INTERVAL = Pattern.compile(".*?(间隔|每隔|隔)([0-9]+|半)?(个)?(分钟|小时|天).*");
	private static final Pattern DAILY = Pattern.compile(".*(每天|天天|每日).*");
	private static final Pattern MONTHLY = Pattern.compile(".*(每月|每个月).*");
	private static final Pattern WEEKLY = Pattern.compile(".*(每周|每个星期|每星期|每个礼拜|每礼拜).*");
	private static final Pattern WEEKDAY = Pattern.compile("(周|星期|礼拜|和|、|，|,)([一二三四五六七日天])");
	private static final Pattern EVENT = Pattern.compile(".*?(提醒我|叫我|通知我|叫醒我|喊我|喊醒我|提醒)(.*)");
	/** Time words dropped from the event when no 提醒我 marks where it starts. */
	private static final String TIME_WORDS = "(今天|明天|大后天|后天|早上|上午|中午|下午|傍晚|晚上|凌晨|每天|天天|每月|每个月"
			+ "|每周[一二三四五六日天]?|[0-9]+点(半|[0-9]+分?)?|[0-9]+(:|：)[0-9]+|[0-9]+个?(分钟|小时|天)(后|以后|之后)"
			+ "|设置|设定|定个|定|闹钟|闹铃|备忘|提醒|的)";

	private String mEvent;
	private String mTime;
	private String mDate;
	private String mFlag = "0";

	public CommandRemindParser(Matcher matcher) {
		super("CommandRemind", matcher);
		String raw = matcher.group().replaceAll("[。？?！!]", "");
		String text = TextNormalizer.normalizeText(raw);

		Matcher interval = INTERVAL.matcher(text);
		if (interval.matches()) {
			int n = interval.group(2) == null ? 1 : "半".equals(interval.group(2)) ? 0 : Integer.parseInt(interval.group(2));
			String unit = interval.group(4);
			int minutes = "分钟".equals(unit) ? n : "小时".equals(unit) ? (n == 0 ? 30 : n * 60) : (n == 0 ? 12 * 60 : n * 24 * 60);
			mFlag = "4" + minutes;
		} else if (DAILY.matcher(text).matches()) {
			mFlag = "1";
		} else if (MONTHLY.matcher(text).matches()) {
			mFlag = "3";
		} else if (WEEKLY.matcher(raw).matches()) {
			// The weekdays are read before the numerals are joined ("周三八点" is Wednesday, 8:00).
			char[] mask = "0000000".toCharArray();
			Matcher day = WEEKDAY.matcher(raw);
			while (day.find()) {
				// Saturday first, as RestartAlarmService and CommandRemindOperation read them; 七, 日
				// and 天 are all Sunday.
				mask["六日一二三四五".indexOf(day.group(2).replaceAll("[七天]", "日"))] = '1';
			}
			mFlag = "2" + new String(mask);
		}

		Calendar when = Calendar.getInstance();
		boolean hasTime = TIME.matcher(text).matches();
		Matcher after = AFTER.matcher(text);
		if (after.matches()) {
			int n = "半".equals(after.group(1)) ? 30 : Integer.parseInt(after.group(1));
			String unit = after.group(3);
			when.add("天".equals(unit) && !"半".equals(after.group(1)) ? Calendar.DATE : Calendar.MINUTE,
					"分钟".equals(unit) || "半".equals(after.group(1)) ? ("天".equals(unit) ? n * 24 : n) : "小时".equals(unit) ? n * 60 : n);
			hasTime = true;
		} else {
			Date date = (Date) OperatorServer.getData(OperatorServer.EXTRACTOR_DATE, new DateInfo(raw));
			if (date != null) {
				when.setTime(date);
			} else if (!hasTime) {
				when = null;
			}
		}
		if (when == null) {
			mTime = "9999";
			mDate = "999999";
		} else {
			mTime = hasTime ? new SimpleDateFormat("HHmm").format(when.getTime()) : "9999";
			mDate = new SimpleDateFormat("yyyyMMdd").format(when.getTime());
		}

		Matcher event = EVENT.matcher(text);
		mEvent = event.matches() && !"".equals(event.group(2).trim()) ? event.group(2) : text.replaceAll(TIME_WORDS, "");
		mEvent = mEvent.trim();
	}

	@Override
	public CommandArguments parser() {
		CommandArguments args = new CommandArguments();
		args.commandName = getCommandName();
		args.addArgument(mEvent);
		args.addArgument(mTime);
		args.addArgument(mDate);
		args.addArgument(mFlag);
		return args;
	}
}
