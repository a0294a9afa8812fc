package com.example.core.speech;

import android.content.Context;
import android.content.Intent;

import com.almefen.assistant.service.RestartAlarmService;
import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.example.remindlib.vo.AlarmRecord;

/**
 * After a reminder has come: one that comes once is done (state 2, its alarm cancelled); one that
 * repeats is moved to its next time by RestartAlarmService.
 */
public class RemindDispatcher {

	public static void processRemind(AlarmRecord remind, RemindDao dao, Context context) {
		if (remind.getClockType() == 1) {
			dao.updateState(remind.getId() + "", 2);
			AlarmClockSetting.cancelAlarm(context, remind.getId() + "");
		} else {
			context.startService(new Intent(context, RestartAlarmService.class));
		}
	}
}
