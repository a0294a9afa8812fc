package com.callator.voiceassistant.ui.widget;

import android.view.View;

import com.almefen.assistant.main.R;
import com.example.alarm.setting.AlarmClockSetting;
import com.example.remindlib.vo.AlarmRecord;

/**
 * The reminder card's switch: an open reminder is closed (its alarm cancelled), a closed one opened
 * again at its time.
 */
final class RemindSwitcherClickListener implements View.OnClickListener {
	private final WidgetRemind mWidget;

	RemindSwitcherClickListener(WidgetRemind widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		AlarmRecord remind = mWidget.mRemindDao.findById(mWidget.mId);
		if (remind == null) {
			return;
		}
		mWidget.mIsOpen = !mWidget.mIsOpen;
		mWidget.mRemindDao.updateState(mWidget.mId, mWidget.mIsOpen ? 1 : 2);
		if (mWidget.mIsOpen) {
			String time = remind.getRemindTime();
			AlarmClockSetting.setAlarm(mWidget.mContext, time.substring(0, 8), time.substring(8), mWidget.mId);
		} else {
			AlarmClockSetting.cancelAlarm(mWidget.mContext, mWidget.mId);
		}
		mWidget.mImgBtnSwitcher.setImageResource(mWidget.mIsOpen ? R.drawable.widget_memoopen : R.drawable.widget_memoclose);
	}
}
