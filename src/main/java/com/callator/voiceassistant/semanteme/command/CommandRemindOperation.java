/*
 * Handles voice commands about reminders, driven by two string arguments: the first picks close
 * (0), open (1) or list all (2), and under close or open the second picks the reminder list (0),
 * the weather reminder (1) or the holiday reminder (2). Weather and holiday switches act at once
 * through AlarmClockSetting and a stored preference, then speak a confirmation. List actions load
 * AlarmRecord rows from RemindDao into mRemindVOList, set mFlag, and call startWidget, which reads
 * the list aloud, shows it and waits for a spoken ordinal. itemReminds then uses that same list
 * and mFlag to close the chosen reminder or open its detail screen.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.content.Intent;

import com.base.command.CommandArguments;
import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.example.remindlib.vo.AlarmRecord;
import com.example.remind.view.RemindESActivity;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.ui.util.ConstantUtil;
import com.almefen.assistant.main.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandRemindOperation extends AbstractVoiceCommand {

	private Map<String, Object> mHashMap;
	private List<AlarmRecord> mRemindVOList;
	private AlarmRecord mRemindVO;
	/**
	 * Both type fields are static, so each constructed instance overwrites them for all instances;
	 * with null args the previous values (initially "0") stay in effect.
	 */
	private static String ACTION_TYPE = "0";
	private static String REMIND_TYPE = "0";
	/**
	 * Set by execute before startWidget: 0 means the list holds open reminders to be closed by
	 * ordinal, while 1 (reminders after now) and 2 (all reminders) mean a chosen ordinal opens the
	 * detail screen.
	 */
	private int mFlag = 0;
	/**
	 * Hour bounds for the spoken period of day: 5–11 morning, 12–13 noon, 14–17 afternoon, 18–23
	 * evening, anything else early morning.
	 */
	private final static int TIME_5 = 5;
	private final static int TIME_12 = 12;
	private final static int TIME_13 = 13;
	private final static int TIME_18 = 18;
	private final static int TIME_23 = 23;
	private RemindDao mRemindDao;
	private AlarmClockSetting mAlarmClockSetting;

	public CommandRemindOperation(Context context, CommandArguments args) {
		super(context, args, "CommandRemind");
		if (args != null) {
			ACTION_TYPE = args.getArgument(0);
			REMIND_TYPE = args.getArgument(1);
		}
		this.mContext = context;
		this.mBaseContext = new BaseContext(mContext);
		this.mRemindDao = new RemindDao(mContext);
		this.mAlarmClockSetting = new AlarmClockSetting();
	}

	@Override
	public IVoiceCommand execute() {

		if (ACTION_TYPE.equals("0")) {
			if (REMIND_TYPE.equals("0")) {
				mRemindVOList = mRemindDao
						.getOpenReminds();
				mFlag = 0;
				startWidget();
			} else if (REMIND_TYPE.equals("1")) {
				AlarmClockSetting.closeWeatherRemind(mContext);
				mBaseContext.setPrefBoolean(
						"PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY", false);
				mRemindDao.updateSystemRemind(
						"2",
						"22");
				sendAnswerSession(mContext.getResources().getString(
						R.string.weather_remind_close));
			} else if (REMIND_TYPE.equals("2")) {
				AlarmClockSetting.closeHolidayRemind(mContext);
				mBaseContext.setPrefBoolean(
						"PKEY_SET_HOLIDAYBUTTON_ISCHECKED_KEY",
						false);
				mRemindDao.updateSystemRemind(
						"2",
						"21");
				sendAnswerSession(mContext.getResources().getString(
						R.string.holiday_remind_close));
			}
		} else if (ACTION_TYPE.equals("1")) {
			if (REMIND_TYPE.equals("0")) {
				mRemindVOList = mRemindDao
						.getRemindsAfter(getNowDate());
				mFlag = 1;
				startWidget();
			} else if (REMIND_TYPE.equals("1")) {
				AlarmClockSetting.openWeatherRemind(mContext);
				mBaseContext.setPrefBoolean(
						"PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY", true);
				sendAnswerSession(mContext.getResources().getString(
						R.string.weather_remind_open));
			} else if (REMIND_TYPE.equals("2")) {
				AlarmClockSetting.openHolidayRemind(mContext);
				mBaseContext.setPrefBoolean(
						"PKEY_SET_HOLIDAYBUTTON_ISCHECKED_KEY", true);
				sendAnswerSession(mContext.getResources().getString(
						R.string.holiday_remind_open));
			}
		} else if (ACTION_TYPE.equals("2")) {
			mRemindVOList = mRemindDao
					.queryAll();
			mFlag = 2;
			startWidget();
		}
		return null;
	}

	/**
	 * 处理识别到的文字
	 * @param text
	 */
	public void handlerRecogniseText(String text) {
		// Normalises the text, echoes it as the user's turn, then treats it as an ordinal choice
		// against the list shown by startWidget.
		text = ConstantUtil.dealText(text);
		sendQuestionSession(text);
		itemReminds(text);
		return;
	}

	public void setOnRecogniseEndListener() {
		setOnRecogniseEndListener(new RemindRecogniseEndListener(this));
	}

	public void startWidget() {
		// A null or empty list ends the interaction with a spoken notice and no widget or
		// listener.
		if (mRemindVOList == null || mRemindVOList.size() == 0) {
			sendAnswerSession(mContext.getResources().getString(
					R.string.remind_list_null_title));
		} else {
			mHashMap = new HashMap<String, Object>();
			mHashMap.put("remindsList", mRemindVOList);
			mHashMap.put("_isClearPre", false);
			mHashMap.put("_isDelateInNextSession", true);
			if (mFlag == 0) {
				int len = mRemindVOList.size();
				// With one open reminder there is nothing to choose, so it is set to state 2 and
				// its alarm cancelled by id at once; returning here skips the widget and listener.
				if (len == 1) {
					mRemindDao.updateState(
							mRemindVOList.get(0).getId() + "",
							2);

					AlarmClockSetting.cancelAlarm(mContext, mRemindVOList.get(0).getId()
							+ "");
					sendAnswerSession("已经帮您关闭提醒");
					setOnRecogniseEndListener(null);
					return;
				} else {
					String str = "你一共有" + len + "个提醒,";
					String tempStr = "";
					for (int i = 0; i < len; i++) {
						String timeStr = generateRemindAnswerWords(mRemindVOList
								.get(i));
						tempStr = mRemindVOList.get(i).getContent();
						// Content that already includes the spoken time is dropped so the time is
						// not read twice; items after the first are joined with a semicolon.
						if (tempStr.contains(timeStr)) {
							tempStr = "";
						}
						if (i == 0) {
							str += "第" + getNumber(i + 1) + "个是" + timeStr
									+ "提醒" + tempStr;
						} else {
							str += ";第" + getNumber(i + 1) + "个是" + timeStr
									+ "提醒" + tempStr;
						}
					}
					sendAnswerSessionNeedClearScreen(str + ",您要关闭第几个提醒，请说序号，如：“第一个”", true);
				}
			} else {
				sendAnswerSessionNeedClearScreen("找到" + mRemindVOList.size()
						+ "条备忘,请直接选择或是说序号如:第一个", true);
			}
			// Listening restarts when speech ends, the widget gets the list through mHashMap, and
			// a RemindRecogniseEndListener wrapping this command is installed for the reply.
			startRecogniseImediatelyAfterTtsOver();
			sendWidget("WidgetRemindshow", mHashMap);
			setOnRecogniseEndListener();
		}
	}

	// 按说出的序号关闭提醒或打开提醒详情
	public void itemReminds(String text) {
		// A close phrase drops the listener without touching any reminder.
		if(ConstantUtil.isContactsCloseCurState(text)){
			cancelOnRecogniseEndListener();
			return;
		}
		int i = ConstantUtil
				.getNumberByDetailText(ConstantUtil.getNumberString(text));
		if(i==-1){
			sendAnswerSession("序号有误！请重新说序号，如：第一个,也可以说退出或关闭");
			return;
		}
		// The ordinal is 1-based and needs mRemindVOList filled by startWidget; out-of-range
		// values get the retry prompt and the listener stays.
		if (i > 0 && i <= mRemindVOList.size()) {
			mRemindVO = mRemindVOList.get(i - 1);
			if (mFlag == 0) {

				mRemindDao.updateState(mRemindVO.getId()
						+ "", 2);
				AlarmClockSetting.cancelAlarm(mContext,
						mRemindVO.getId() + "");
				sendAnswerSession("已经帮您关闭提醒");
				setOnRecogniseEndListener(null);
			} else {
				// The record goes to RemindESActivity as the "remindvo" extra; NEW_TASK lets the
				// launch work from a non-Activity Context.
				Intent intent = new Intent(mContext,
						RemindESActivity.class);
				intent.putExtra("remindvo",
						mRemindVO);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				cancelOnRecogniseEndListener();
			}
		} else {
			sendAnswerSession("序号有误！请重新说序号，如：第一个,也可以说退出或关闭");
		}
	}

	/* 显示提醒的时间 */
	private String generateRemindAnswerWords(AlarmRecord alarm) {
		// Expects a remind time of at least 12 characters, yyyyMMdd then HHmm, and reads the
		// repeat code's first character: 0 one-off, 1 daily, 3 monthly, 4 every N minutes, any
		// other weekly.
		String week = "";
		Calendar curCalendar = Calendar.getInstance();
		String remindDateStr = alarm.getRemindTime();
		String days = alarm.getRepeatCode();
		String year = remindDateStr.substring(0, 4);
		String month = remindDateStr.substring(4, 6);
		String day = remindDateStr.substring(6, 8);
		// This is the HHmm time part after the eight date characters.
		String curDateStr = remindDateStr.substring(8);
		// Only hours, minutes and seconds are zeroed, so both dates keep the current milliseconds
		// and differ by whole days plus a few ms; the ±5 ms windows below absorb that.
		Date curDate = new Date();
		curDate.setMinutes(0);
		curDate.setHours(0);
		curDate.setSeconds(0);
		Date remindDate = new Date();
		remindDate.setMinutes(0);
		remindDate.setHours(0);
		remindDate.setSeconds(0);
		// Day 1 first so setMonth cannot roll over when today's day number exceeds the target
		// month's length.
		remindDate.setDate(1);
		remindDate.setYear(Integer.parseInt(year) - 1900);
		remindDate.setMonth(Integer.parseInt(month) - 1);
		remindDate.setDate(Integer.parseInt(day));

		week = year + "年" + month + "月" + day + "日";
		if (days.startsWith("0")) {
			long offDay = remindDate.getTime() - curDate.getTime();
			// One day is 86,400,000 ms, so these windows pick tomorrow, the day after, three days
			// out and today; other one-offs keep the full year-month-day text.
			if (offDay >= 86399995L
					&& offDay <= 86400005L) {
				week = "明天";
			} else if (offDay >= 172799995L
					&& offDay <= 172800005L) {
				week = "后天";
			} else if (offDay >= 259199995L
					&& offDay <= 259200005L) {
				week = "大后天 ";
			} else if (offDay >= -5 && offDay <= 5) {
				week = "今天";
			}
		} else if (days.startsWith("3")) {
			week = "每月" + day + "号";
		} else if (days.startsWith("1")) {
			week = "每天";
		} else if (days.startsWith("4")) {
			week = "";
		} else {
			week = "每周";
			// Characters 1–7 flag Saturday through Friday; e.g. flags at 1 and 3 give "每周周六,周一,".
			for (int i = 1; i <= 7; i++) {
				char ch = days.charAt(i);
				if(ch=='1'){
					switch (i) {
					case 1:
						week += "周六,";
						break;
					case 2:
						week += "周日,";
						break;
					case 3:
						week += "周一,";
						break;
					case 4:
						week += "周二,";
						break;
					case 5:
						week += "周三,";
						break;
					case 6:
						week += "周四,";
						break;
					case 7:
						week += "周五,";
						break;
					}
				}
			}
		}
		String timeHour = curDateStr.substring(0, 2);
		int curHour = 0;
		// A leading zero is dropped before parsing: "0930" gives "上午9点30分", "1400" gives "下午14点整".
		if (timeHour.startsWith("0")) {
			curHour = Integer.parseInt(timeHour.substring(1, 2));
		} else {
			curHour = Integer.parseInt(timeHour);
		}
		String timeOrNull;
		if (curHour >= TIME_5 && curHour < TIME_12) {
			timeOrNull = "上午" + curHour;
		} else if (curHour >= TIME_12 && curHour <= TIME_13) {

			timeOrNull = "中午" + curHour;
		} else if (curHour > TIME_13 && curHour < TIME_18) {

			timeOrNull = "下午" + curHour;
		} else if (curHour >= TIME_18 && curHour <= TIME_23) {

			timeOrNull = "晚上" + curHour;
		} else {

			timeOrNull = "凌晨" + curHour;
		}
		timeHour = curDateStr.substring(2, 4);
		String timeMinute = "";
		if (timeHour.equals("00")) {
			timeMinute = "点整";
		} else {
			timeMinute = "点" + curDateStr.substring(2, 4) + "分";
		}
		// Interval reminders ignore date and hour text: code "415" yields "每隔15分钟", though the
		// time part above must still parse.
		if (days.startsWith("4")) {
			return "每隔" + Integer.parseInt(days.substring(1)) + "分钟";
		}
		return week + timeOrNull + timeMinute;
	}

	public void cancelOnRecogniseEndListener() {
		this.setOnRecogniseEndListener(null);
	}

	public String getNowDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		Date curDate = new Date();
		return formatter.format(curDate);
	}

	private HashMap<Integer, String> mNumberMap;

	/**
	 * Built lazily on first call; 1–15 give Chinese numerals, anything else its decimal digits,
	 * e.g. 16 gives "16".
	 */
	public String getNumber(int num) {
		if (mNumberMap == null) {
			mNumberMap = new HashMap<Integer, String>();
			mNumberMap.put(1, "一");
			mNumberMap.put(2, "二");
			mNumberMap.put(3, "三");
			mNumberMap.put(4, "四");
			mNumberMap.put(5, "五");
			mNumberMap.put(6, "六");
			mNumberMap.put(7, "七");
			mNumberMap.put(8, "八");
			mNumberMap.put(9, "九");
			mNumberMap.put(10, "十");
			mNumberMap.put(11, "十一");
			mNumberMap.put(12, "十二");
			mNumberMap.put(13, "十三");
			mNumberMap.put(14, "十四");
			mNumberMap.put(15, "十五");
		}
		String ret = mNumberMap.get(num);
		if (ret == null) {
			ret = num + "";
		}
		return ret;
	}
}
