/*
 * Handles a spoken "remind me" command whose arguments are the event text, a time as HHmm, a date
 * as yyyyMMdd and a mode flag whose first character picks the reminder type. The constructor reads
 * these arguments and marks missing values. execute rejects a missing, malformed or past time and,
 * for a one-time reminder set between midnight and 4 a.m. for the next day, asks for confirmation
 * first. setAlarmClock builds the spoken answer, merges the event into a matching stored record or
 * inserts a new one and schedules its alarm, then reformats mDate and mTime for the widget. Its
 * steps share and overwrite mEvent, mTime and mDate, so the raw HHmm and yyyyMMdd values are read
 * before formatDate and formatTime replace them.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.example.remindlib.vo.AlarmRecord;
import com.example.remind.common.RemindTimeCache;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.parse.IVoiceCommand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandRemind extends AbstractVoiceCommand {

	/**
	 * Sentinel values from the parser: a time of "9999" or a date of "999999" means that part was
	 * not spoken.
	 */
	private static final String ERROR_TIME = "9999";
	private static final String ERROR_DATE = "999999";
	/**
	 * Hour bounds that split the hour of day into periods in formatTime and
	 * generateRemindAnswerWords.
	 */
	private static final int TIME_5 = 5;
	private static final int TIME_12 = 12;
	private static final int TIME_13 = 13;
	private static final int TIME_18 = 18;
	private static final int TIME_23 = 23;
	/**
	 * settingDate and settingTime are written by compareTime, and settingTime is later stored by
	 * insertRecord, so setAlarmClock depends on compareTime having run earlier in execute.
	 */
	private Context mContext;
	private Date settingDate;
	private String settingTime;
	/**
	 * 事件（例如：开会）
	 */
	private String mEvent;
	/**
	 * 时间（例如：1100）
	 */
	private String mTime;
	/**
	 * 日期（格式：yyyyMMdd）
	 */
	private String mDate;
	/**
	 * 模式（首字符表示提醒类型）
	 */
	private String mFlag;

	/**
	 * True only when both time and date are sentinels; execute then replies with a usage hint and
	 * sets nothing.
	 */
	private boolean mIsTimeError;

	/**
	 * True when only the time is a sentinel; the answer then says a default time was chosen, and a
	 * past default gets its own reply.
	 */
	private boolean mIsTimeDefault;
	/**
	 * 构造器
	 * @param context	上下文
	 * @param param		参数
	 */
	public CommandRemind(Context context, CommandArguments param) {
		super(context, param, CommandRemind.class.getSimpleName());
		mContext = context;
		mEvent = param.getArgument(0);
		mTime = param.getArgument(1);
		mDate = param.getArgument(2);
		mFlag = param.getArgument(3);
		// Both sentinels must be tested before mTime is cleared below, otherwise the time sentinel
		// would already be gone.
		if (ERROR_DATE.equals(mDate) && ERROR_TIME.equals(mTime)) {
			mIsTimeError = true;
		}
		if (ERROR_TIME.equals(mTime)) {
			mTime = "";
			mIsTimeDefault = true;
		}
	}
	
	/**
	 * 创建当前日期
	 * @return 日期
	 */
	private String createNowDay() {

		Calendar cd = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1; month 3 and day 7 are zero-padded into the
		// "0307" part of yyyyMMdd.
		int month = cd.get(Calendar.MONTH) + 1;
		int day = cd.get(Calendar.DAY_OF_MONTH);
		String monthStr;
		String dayStr;

		monthStr = month < 10 ? "0" + month : String.valueOf(month);
		dayStr = day < 10 ? "0" + day : String.valueOf(day);

		return Integer.toString(cd.get(Calendar.YEAR)) + monthStr + dayStr;
	}

	/**
	 * 创建当前时间
	 * @return 时间
	 */
	private String createNowTime() {

		Calendar cd = Calendar.getInstance();
		int hour = cd.get(Calendar.HOUR_OF_DAY);
		int minute = cd.get(Calendar.MINUTE);
		String hourStr;
		String minStr;

		// Builds 24-hour HHmm, so 9:05 becomes "0905", the same layout mTime uses.
		hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
		minStr = minute < 10 ? "0" + minute : String.valueOf(minute);

		return hourStr + minStr;
	}

	/**
	 * 日期格式化
	 */
	private void formatDate() {
		SimpleDateFormat sdfInput = new SimpleDateFormat("");
		SimpleDateFormat sdfOutput = new SimpleDateFormat("");
		Date tempDate = null;
		try {
			tempDate = sdfInput.parse(mDate);
		}
		catch (ParseException e) {
			LogManager.printStackTrace(e);
			// On a parse failure the current date is used instead, so mDate is always overwritten
			// with the output format.
			tempDate = new Date();
		}
		mDate = sdfOutput.format(tempDate);
	}

	/**
	 * 时间格式化
	 */
	private void formatTime() {

		// Needs mTime to hold at least four characters in HHmm layout; the result is the two hour
		// digits, a colon and the minutes.
		String temp = mTime.substring(0, 2);
		String min = mTime.substring(2, 4);
		int tem = Integer.parseInt(temp);
		if (tem >= TIME_5 && tem < TIME_12) {
			mTime = "" + temp;
		}
		else if (tem >= TIME_12 && tem <= TIME_13) {
			mTime =  "" + temp;
		}
		else if (tem > TIME_13 && tem < TIME_18) {
			mTime =  "" + temp;
		}
		else if (tem >= TIME_18 && tem <= TIME_23) {
			mTime = "" + temp;
		}
		else {
			mTime = "" + temp;
		}
		mTime += ":" + min;
	}
	/**
	 * 生成回答语句
	 * @return 生成的回答语句
	 */
	private String generateRemindAnswerWords() {
		String year;
		String month;
		String day;
		String answer = "";
		final Calendar now = Calendar.getInstance();
		// mDate must be yyyyMMdd with at least eight characters, or substring throws.
		year = mDate.substring(0, 4);
		month = mDate.substring(4, 6);
		day = mDate.substring(6, 8);
		// Both dates are moved to midnight with the deprecated Date setters so that their
		// difference is a whole number of days.
		Date today = new Date();
		today.setMinutes(0);
		today.setHours(0);
		today.setSeconds(0);
		Date remindDate = new Date();
		remindDate.setMinutes(0);
		remindDate.setHours(0);
		remindDate.setSeconds(0);
		// The day is set to 1 before the year and month change, so a current day of 31 cannot roll
		// a 30-day target month into the next month.
		remindDate.setDate(1);
		remindDate.setYear(Integer.parseInt(year) - 1900);
		remindDate.setMonth(Integer.parseInt(month) - 1);
		remindDate.setDate(Integer.parseInt(day));
		
		answer = "";
		if (mFlag.startsWith("0")) {
			// Offsets of exactly 1, 2, 3 or 0 days, within 5 ms, pick the named-day wording; the
			// tolerance covers the few milliseconds between the two new Date() calls, whose
			// millisecond fields are never cleared. Any other offset spells out year, month and
			// day.
			long millisApart = remindDate.getTime() - today.getTime();
			if (millisApart >= (24*60*60*1000-5) && millisApart <= (24*60*60*1000+5)) {
				answer = "";
			}
			else if (millisApart >= (24*60*60*1000+24*60*60*1000-5) && millisApart <= (24*60*60*1000+24*60*60*1000+5)) {
				answer = "";
			}
			else if (millisApart >= (24*60*60*1000+24*60*60*1000+24*60*60*1000-5) && millisApart <= (24*60*60*1000+24*60*60*1000+24*60*60*1000+5)) {
				answer = "";
			}
			else if (millisApart >= (0-5) && millisApart <= (0+5)) {
				answer = "";
			}
			else {
				answer = year + "" + month + "" + day + ""; 
			}
		}
		else if (mFlag.startsWith("3")) {
			answer = day + "";
		}
		else if (mFlag.startsWith("1")) {
			answer = "";
		}
		else if (mFlag.startsWith("4")) {
			answer = "";
		}
		else {
			// For other flags, flag characters 1 to 7 each mark a selected day when set to '1', so
			// mFlag needs at least eight characters.
			for(int i=1; i<=7; i++) {
				if (mFlag.charAt(i) == '1') {
					switch(i) {
					case 1:
						answer += "";
						break;
					case 2:
						answer += "";
						break;
					case 3:
						answer += "";
						break;
					case 4:
						answer += "";
						break;
					case 5:
						answer += "";
						break;
					case 6:
						answer += "";
						break;
					case 7:
						answer += "";
						break;
					default:
						break;
					}
				}
			}
		}
		String answers = "";
		String answerhh = "";
		String answermm = "";
		String answerDay = "";
		 answers = "设置成功!备忘时间为：";
		if (mIsTimeDefault) {
			answers = "亲，您没有说具体备忘时间哦，系统默认帮您设置为：";
		}
		answerDay = answer;
		// Takes the hour from the raw HHmm mTime, so this must run before formatTime rewrites it;
		// "08" gives 8.
		String hourText = mTime.substring(0, 2);
		int hour = 0;
		if (hourText.startsWith("0")) {
			hour = Integer.parseInt(hourText.substring(1, 2));
		}
		else {
			hour = Integer.parseInt(hourText);
		}
		if (hour >= TIME_5 && hour < TIME_12) {
			answerhh += hour;
		}
		else if (hour >= TIME_12 && hour <= TIME_13) {
			answerhh +=  hour;
		}
		else if (hour > TIME_13 && hour < TIME_18) {
			answerhh +=  hour;
		}
		else if (hour >= TIME_18 && hour <= TIME_23) {
			answerhh +=  hour;
		}
		else {
			answerhh +=  hour;
		}
		// A minute part of "00" is not spoken.
		if (mTime.substring(2, 4).equals("00")) {
			answermm += "";
		}
		else {
			answermm = mTime.substring(2, 4) + "";
		}
		String temp = "";
		if (mFlag.startsWith("4")) {
			 // For mode '4' the digits after the first character are an interval, and the hour and
			 // minute parts are dropped; flag "430" gives 30.
			 temp = mFlag.substring(1);
			 int temps = Integer.parseInt(temp);
			 answerhh = "";
			 answermm = "";
			 answerDay = "从现在开始每隔" + temps + "";
			 
		}
		return answers + answerDay + answerhh + answermm;
	}
	/**
	 * 生成事件（解析事件字符串生成事件）
	 * @param m_Event	事件参数
	 * @return 生成后的事件
	 */
	private String generatemEvent(String m_Event) {
		// The lazy first group stops at the first trigger word, so the text after it becomes the
		// event; "明天提醒我开会" yields "开会". An empty or one-character remainder keeps the whole input.
		Matcher m = Pattern.compile("(.*?)(提醒我|叫我|通知我)(.*)").matcher(m_Event);
		if (m.matches()) {
			if (m.groupCount() == 3) {
				String tamp = m.group(3);
				if (tamp == null) {
					return m_Event;
				}
				else if ("".equals(tamp)) {
					return m_Event;
				}
				else if (tamp.length() == 1) {
				}
				else {
					m_Event = tamp;
				}
			}
		}
		return m_Event;
	}
	/**
	 * 操作处理
	 * @param input	输入
	 */
	final void handle(String input) {
		// Answers the confirmation question: one set of replies sets the alarm, another cancels,
		// and anything else asks again.
		if (input.equals("") || input.equals("")
				|| input.equals("yes") || input.equals("")
				|| input.equals("")) {
			setAlarmClock();
		}
		else if (input.equals("") || input.equals("")
				|| input.equals("") || input.equals("")
				|| input.equals("")) {
			this.sendAnswerSession("提醒已经取消");
		}
		else {
			this.sendAnswerSession("请说确定或者取消");
		}
	}
	
	/**
	 * nowTime >= settingTime 返回 true
	 * nowTime < settingTime 返回 false
	 * 
	 * @param nowTime
	 * @param settingTime
	 * @return boolean
	 */
	private boolean isTimeBefore(Calendar nowTime, Calendar settingTime) {
		String nyear = nowTime.get(Calendar.YEAR) + "";
		String syear = settingTime.get(Calendar.YEAR) + "";
		// Months stay zero-based on both sides, so the comparison is still consistent.
		String nmon = nowTime.get(Calendar.MONTH) + "";
		String smon = settingTime.get(Calendar.MONTH) + "";
		String nday = nowTime.get(Calendar.DATE) + "";
		String sday = settingTime.get(Calendar.DATE) + "";
		String nhour = nowTime.get(Calendar.HOUR_OF_DAY) + "";
		String shour = settingTime.get(Calendar.HOUR_OF_DAY) + "";
		String nmin = nowTime.get(Calendar.MINUTE) + "";
		String smin = settingTime.get(Calendar.MINUTE) + "";

		String[] temp = { nmon, nday, nhour, nmin, smon, sday, shour, smin };
		// temp holds the unpadded values, and the switch pads the matching variable, so each field
		// is zero-padded once to two digits.
		for (int i = 0; i < temp.length; i++) {
			if (temp[i].length() != 2) {
				switch (i) {
				case 0:
					nmon = "0" + nmon;
					break;
				case 1:
					nday = "0" + nday;
					break;
				case 2:
					nhour = "0" + nhour;
					break;
				case 3:
					nmin = "0" + nmin;
					break;
				case 4:
					smon = "0" + smon;
					break;
				case 5:
					sday = "0" + sday;
					break;
				case 6:
					shour = "0" + shour;
					break;
				case 7:
					smin = "0" + smin;
					break;
				}
			}
		}

		// Two-digit fields make the concatenation a yyyyMMddHHmm number; 9:05 on a given day sorts
		// below 10:00 on the same day.
		String nowTimeStr = nyear + nmon + nday + nhour + nmin;
		String settingTimeStr = syear + smon + sday + shour + smin;
		// 拼接为 年月日时分 的数字串后比较
		return Long.parseLong(nowTimeStr) >= Long.parseLong(settingTimeStr) ? true
				: false;
	}

	public boolean compareTime(String day, String time) {
		// Returns false only when the set moment is at or after now; a parse failure also returns
		// true, so it is treated as past.
		String timeStr = day + time;
		String pattern = "";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			Date date = sdf.parse(timeStr);//设置的
			// Stores the current moment as text in settingTime and parses it back into
			// settingDate, which is what now is compared against.
			settingTime = sdf.format(new Date());
			settingDate = sdf.parse(settingTime);//当前
			if (date.getTime() >= settingDate.getTime() ) {
				return false;
			}
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public IVoiceCommand execute() {
		if (mIsTimeError) {
			this.sendAnswerSession("亲，您没有说具体备忘时间哦，如果您想备忘，请这么跟我说：明天早上十点提醒我开会！");
		}
		else {
			String na = createNowTime();
			String nowDateTemp = createNowDay();

			// Current hour from HHmm and current day of month from yyyyMMdd, for the early-morning
			// check below.
			int nowTime = Integer.parseInt(na.substring(0, 2));// 获取现在的小时
			int nowDateTemps = Integer.parseInt(nowDateTemp.substring(6, 8));// 获取现在的“天”
			int settingDateTemps = "".equals(mDate) ? 0 : Integer.parseInt(mDate.substring(6, 8));// 获取提醒时间的“天”
			// Minutes of the requested time; 60 is rejected below as invalid.
			int settingTimes = Integer.parseInt(mTime.substring(2, 4)); // 获取提醒时间的“分钟”

			// 1.时间错误判定逻辑 开始
			// 如果设置时间格式不对，或者分钟时间格式不对，或者小时时间格式不对，则弹出日历上找不到你要设置的备忘时间
			if ("".equals(mDate) || (60 == settingTimes)
					|| (2400 < Integer.parseInt(mTime))) {

				this.sendAnswerSession("提醒时间有误，日历上找不到您要设置的备忘时间。");

			}
			else {
				// true means the requested time is not in the future.
				boolean isBefore = compareTime(mDate, mTime);
				if (isBefore) {
					if (mIsTimeDefault) {
						this.sendAnswerSession("亲，您没有说具体备忘时间，系统默认帮您设置的备忘时间好像已经是过去了");
						return null;
					}
					else{
					this.sendAnswerSession("时间有误，提醒时间应该大于当前时间才可以设置闹钟");
					}
				}
				else {
					// 2. 凌晨设置明天提醒的逻辑
					// 如果当前是0点到4点之前，设置明天的闹钟时，反问“现在已经是凌晨了，您确定设置的提醒时间不是在今天吗？”
					if (nowTime >= 0 && nowTime < 4
							&& settingDateTemps == nowDateTemps + 1) {
						// Only the one-time mode '0' asks; other modes are set at once. The
						// listener is registered before returning so the confirmation reply can be
						// handled.
						if (mFlag.startsWith("0")) {
							this.sendAnswerSession("现在已经是凌晨，您确定设置的提醒时间不是在今天吗？");
							this.setOnRecogniseEndListener(new RemindEndListener(this));
							return null;
						}
						else {
							setAlarmClock();
						}
					}
					else {
						setAlarmClock();
					}
				}
			}
			this.setOnRecogniseEndListener(new RemindEndListener(this));
			this.setOnRecogniseEndListener(null);
		}
		return null;
	}

	public String getCurTime() {

		SimpleDateFormat sdf = new SimpleDateFormat("");
		Date date = new Date();
		String sdate = sdf.format(date);
		return sdate;
	}

	public String getTitle(String content) {

		// When content has 13 or more characters, returns the first 10 characters of mEvent plus
		// "..."; callers pass mEvent itself.
		int ECHAR_LENTH = 13;
		if (content != null && content.length() >= ECHAR_LENTH) {
			return mEvent.substring(0, ECHAR_LENTH - 3) + "...";
		}
		else {
			return mEvent;
		}
	}

	public String initCurSetTime() {

		SimpleDateFormat sdf = new SimpleDateFormat("");
        java.util.Date date = new java.util.Date();
        String sdate = sdf.format(date);
		return sdate;
	}
	
	public void initValueUtil() {
		
		// Writes the current date as yyyyMMdd and time as HHmm into static RemindTimeCache fields
		// that other code can read.
		Calendar cd = Calendar.getInstance();
		
		// 获取当前年月日，时分信息
		String yearStr = cd.get(Calendar.YEAR) + "";
		String monStr = (cd.get(Calendar.MONTH) + 1) + "";
		String dayStr = cd.get(Calendar.DAY_OF_MONTH) + "";
		String hourStr = cd.get(Calendar.HOUR_OF_DAY) + "";
		String minStr = cd.get(Calendar.MINUTE) + "";
		
		monStr = monStr.length() == 1 ? "0" + monStr : monStr;
		dayStr = dayStr.length() == 1 ? "0" + dayStr : dayStr;
		hourStr = hourStr.length() == 1 ? "0" + hourStr : hourStr;
		minStr = minStr.length() == 1 ? "0" + minStr : minStr;
		
		RemindTimeCache.currentDate = yearStr + monStr + dayStr;
		RemindTimeCache.currentTime = hourStr + minStr;
	}
	
	public void setAlarmClock()  {

		// The answer is sent before any database work, using the raw date and time.
		String m_Event = generatemEvent(mEvent);
		this.sendAnswerSession(generateRemindAnswerWords());
		int priority;
		if (mEvent != null && mEvent.contains(""))
		{
			priority = 3;
		}
		else
		{
			priority = 1;
		}
		int type;
		// Flag mode maps to a stored type: '0' gives 1, '4' gives 3, anything else gives 2.
		if (mFlag.startsWith("0")) {
			type = 1;
		}
		else if (mFlag.startsWith("4")) {
			type = 3;
		}
		else {
			type = 2;
		}
	    RemindDao dao = new RemindDao(mContext);
		// Existing records are matched on the raw yyyyMMddHHmm key plus flag and priority.
		AlarmRecord mAlarmRecord = dao.findRecord(mDate + mTime, mFlag,
				priority + "");
		// Computed before any insert; it becomes the new record id, alarm id and widget index.
		int idMax = dao.getMaxId() + 1;
		if (mAlarmRecord != null) {
			String eventTemp = mAlarmRecord.getContent();
			// If extraction left the event unchanged, the stored content is kept as it is;
			// otherwise the new event is appended comma-separated unless already present, so "开会"
			// plus "买菜" becomes "开会,买菜".
			if (m_Event.equals(mEvent)) {
				mEvent = eventTemp;
			}
			else {
				if (eventTemp != null && !"".equals(eventTemp)) {
					String eventTemps[] = eventTemp.split(",");
					boolean isDiff = true;
					for(int i = 0; i < eventTemps.length; i ++) {
						if (eventTemps[i].equals(m_Event)) {
							isDiff = false;
						}
					}
					if (isDiff) {
						mEvent = eventTemp + "," + m_Event;
						dao.updateRemind(mAlarmRecord.getId(), 1, getTitle(mEvent), mEvent, mDate + mTime, mFlag);
					}
					else {
						mEvent = eventTemp;
					}
				}
				else {
					mEvent = m_Event;
					dao.updateRemind(mAlarmRecord.getId(), 1, getTitle(mEvent), mEvent, mDate + mTime, mFlag);
				}
			}
		}
		else {
			// 根据上面生成的返回值，将事件存入数据库
			mEvent = m_Event;
			dao.insertRecord(idMax, priority, type, getTitle(mEvent), mEvent, settingTime, mDate + mTime, settingTime, mFlag, "");

			new AlarmClockSetting();
			// Alarms are scheduled only for new records; a merged record keeps its existing alarm.
			AlarmClockSetting.setAlarm(mContext, mDate, mTime, idMax + "");
		}
		Map<String, Object> map = getMap();
		// 格式化日期和时间
		formatDate();
		formatTime();
		// 开启闹钟语音
		map.put("isOpen", true);
		// The widget index is the matched record's id or the newly inserted id.
		map.put("index", (mAlarmRecord != null ? mAlarmRecord.getId() : idMax) + "");
		map.put("time", mTime);
		map.put("date", mDate);
		map.put("event", mEvent);
		sendWidget("WidgetRemind", map);
	}
}
