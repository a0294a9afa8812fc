/*
 * Shows one reminder, with its time, date, event and an on/off switch, and keeps it in step with
 * reminder updates sent as a broadcast. initViews fills the text from the widget data, and
 * setRemindDate stores the id and state and creates the DAO that later lookups use. A receiver
 * registered in the constructor and removed in onDestory reloads a reminder by id when the update
 * action arrives. It splits the stored time into date and clock parts and formats each for
 * display. compareTime and timeisOlder test whether a reminder time has already passed.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.example.remindlib.vo.AlarmRecord;
import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.main.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class WidgetRemind extends AbstractCustomWidget {

	private TextView mTvTime;

	private TextView mTvDate;

	private TextView mTvEvent;

	private ImageButton mImgRemindList;

	private final static String UPDATE_REMIND_WIDGET_ACTION = "com.callator.voiceassistant.ui.widget.remind.UpdateWidget";

	ImageButton mImgBtnSwitcher;

	private ImageButton mImgBtnHeadClose;

	private String mDate;

	private String mTime;

	String mId;

	boolean mIsOpen;

	RemindDao mRemindDao;

	AlarmRecord mRemindVO;

	Context mContext;

	AlarmClockSetting mAlarmClockSetting;

	private final RemindUpdateReceiver mUpdateReceiver = new RemindUpdateReceiver();

	/**
	 * Ensures onDestory unregisters at most once; unregistering a receiver that is not registered
	 * throws.
	 */
	private boolean mReceiverRegistered;

	private final class RemindUpdateReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// -1 is the default when REMIND_ID is absent, and such broadcasts are ignored; the
			// lookup uses mRemindDao, so setRemindDate must have run before a broadcast arrives.
			int id = intent.getIntExtra("REMIND_ID", -1);
			if (id != -1) {
				AlarmRecord remindVO = mRemindDao.findById(id + "");
				// A reminder that is not found only switches the icon to closed; the date, time
				// and event texts stay as they were.
				if (remindVO == null) {
					mImgBtnSwitcher
							.setImageResource(R.drawable.widget_memoclose);
				} else {
					// State 1 shows the open icon; any other value shows the closed one.
					if (remindVO.getState() == 1) {
						mImgBtnSwitcher
								.setImageResource(R.drawable.widget_memoopen);
					} else {
						mImgBtnSwitcher
								.setImageResource(R.drawable.widget_memoclose);
					}
					// getRemindTime() is split as yyyyMMdd followed by HHmm. The time part needs at
					// least 4 characters.
					String date = remindVO.getRemindTime();
					mDate = date.substring(0, 8);
					mTime = date.substring(8);
					formatDate();
					formatTime();
					mTvDate.setText(mDate);
					mTvTime.setText(mTime);
					mTvEvent.setText(remindVO.getContent());
				}
			}
		}
	}

	/**
	 * Hour limits for the day-part labels chosen in formatTime.
	 */
	private final static int TIME_5 = 5;
	private final static int TIME_12 = 12;
	private final static int TIME_13 = 13;
	private final static int TIME_18 = 18;
	private final static int TIME_23 = 23;

	public WidgetRemind(Context context, Map<String, Object> requestScope) {
		super(context, R.layout.widget_remind, requestScope);
		mContext = context;
		IntentFilter filter = new IntentFilter(UPDATE_REMIND_WIDGET_ACTION);
		context.registerReceiver(mUpdateReceiver, filter);
		mReceiverRegistered = true;
	}

	@Override
	public void onDestory() {
		if (mReceiverRegistered) {
			mContext.unregisterReceiver(mUpdateReceiver);
			mReceiverRegistered = false;
		}
		super.onDestory();
	}

	/**
	 * Reformats a yyyyMMdd value as yyyy年MM月dd日; input that does not parse falls back to today's
	 * date.
	 */
	private void formatDate() {
		// 转换为 yyyy年MM月dd日 格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy年MM月dd日");
		try {
			Date date = sdf.parse(mDate);
			mDate = sdfDate.format(date);
		} catch (ParseException e) {
			LogManager.printStackTrace(e);
			mDate = sdfDate.format(new Date());
		}
	}

	/**
	 * Needs at least four characters, HHmm. Hours 5-11 give 上午, 12-13 中午, 14-17 下午, 18-23 晚上, and
	 * anything else 凌晨, e.g. "1410" becomes "下午14:10" and "0230" becomes "凌晨02:30".
	 */
	private void formatTime() {
		String hour = mTime.substring(0, 2);
		String min = mTime.substring(2, 4);
		int h = Integer.parseInt(hour);
		if (h >= TIME_5 && h < TIME_12) {
			mTime = "上午" + hour;
		} else if (h >= TIME_12 && h <= TIME_13) {
			mTime = "中午" + hour;
		} else if (h > TIME_13 && h < TIME_18) {
			mTime = "下午" + hour;
		} else if (h >= TIME_18 && h <= TIME_23) {
			mTime = "晚上" + hour;
		} else {
			mTime = "凌晨" + hour;
		}
		mTime += (":" + min);
	}

	/**
	 * 比较较当前消息，查看是否过时
	 * 
	 * @param reminderDay
	 * @return
 	 */
	public boolean compareTime(String reminderDay) {
		// Starts true, so an unparsable time counts as past. The current time is formatted and
		// parsed back to drop seconds, so a reminder in the current minute returns false and only
		// an earlier minute returns true.
		boolean OlderOrYounger = true;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		SimpleDateFormat currentTime = new SimpleDateFormat("yyyyMMddHHmm");
		try {
			Date date1 = format.parse(reminderDay);
			Date currentDate = currentTime.parse(currentTime.format(new Date()));
			if (date1.getTime() >= currentDate.getTime()) {
				/* date1时间较晚 */
				OlderOrYounger = false;
			} 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return OlderOrYounger;
	}

	public boolean timeisOlder(String isOpen, String date) {
		// Only a first character of "0" triggers the time check; any other flag returns false, and
		// an empty flag throws on substring.
		if (isOpen.substring(0, 1).equals("0")) {
			return compareTime(date);
		}
		return false;
	}

	@Override
	protected void findViewAndAddListener() {
		mTvTime = (TextView) findViewById(R.id.widget_memo_time_tv);
		mTvDate = (TextView) findViewById(R.id.widget_memo_date_tv);
		mTvEvent = (TextView) findViewById(R.id.widget_memo_event_tv);
		mImgBtnSwitcher = (ImageButton) findViewById(R.id.widget_memo_isopen_imgbtn);
	}

	@Override
	protected void initHeader() {
		mImgBtnHeadClose = (ImageButton) findViewById(R.id.imgbtnClose);
		mImgRemindList = (ImageButton) findViewById(R.id.remind_list);
		mImgBtnHeadClose.setOnClickListener(new RemindHeaderCloseClickListener(
				this));
		mImgRemindList.setOnClickListener(new RemindListClickListener(this));
	}

	@Override
	protected void initViews() {
		String time = (String) mData.get("time");
		String date = (String) mData.get("date");
		String event = (String) mData.get("event");
		String id = (String) mData.get("index");
		// Unboxing requires the isOpen entry to be present and Boolean.
		boolean isOpen = (Boolean) mData.get("isOpen");
		mTvTime.setText(time);
		mTvDate.setText(date);
		mTvEvent.setText(event);
		setRemindDate(id, isOpen);
	}

	public void setRemindDate(String id, boolean isOpen) {
		mId = id;
		mIsOpen = isOpen;
		// The update receiver looks reminders up through the DAO created here.
		mRemindDao = new RemindDao(mContext);
		mAlarmClockSetting = new AlarmClockSetting();
		// Only the closed state sets an icon here; an open reminder keeps the layout's icon.
		if (!isOpen) {
			mImgBtnSwitcher.setImageResource(R.drawable.widget_memoclose);
		}
		mImgBtnSwitcher.setOnClickListener(new RemindSwitcherClickListener(this));
	}

	@Override
	protected void setAnimation() {
		setShowAnimation(R.anim.scale_from_right);
		setDestroyAnimation(R.anim.push_left_out);
	}
}
