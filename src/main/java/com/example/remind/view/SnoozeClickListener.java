package com.example.remind.view;

import android.view.View;

import com.example.alarm.setting.AlarmClockSetting;
import com.example.remindlib.vo.AlarmRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Again later: the reminder is open again and set for five minutes from now; the ringing screen closes.
 */
final class SnoozeClickListener implements View.OnClickListener {
	private final AlarmActivity mActivity;

	SnoozeClickListener(AlarmActivity activity) {
		mActivity = activity;
	}

	private static final int SNOOZE_MINUTES = 5;

	@Override
	public void onClick(View v) {
		AlarmRecord remind = mActivity.remindVo;
		if (remind != null) {
			String time = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() + SNOOZE_MINUTES * 60000L));
			mActivity.remindDao.updateRemind(remind.getId(), 1, remind.getTitle(), remind.getContent(), time, remind.getRepeatCode());
			AlarmClockSetting.setAlarm(mActivity, time.substring(0, 8), time.substring(8), remind.getId() + "");
		}
		mActivity.finish();
	}
}
