package com.almefen.assistant.service;

import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.example.remindlib.vo.AlarmRecord;

/**
 * After a reboot, a clock change or a repeating reminder's ring: each open repeating reminder whose
 * time has passed moves to its next time, and the alarms of all open reminders still to come are set
 * again.
 */
final class AlarmRestartTask implements Runnable {
	private final RestartAlarmService mService;

	AlarmRestartTask(RestartAlarmService service) {
		mService = service;
	}

	@Override
	public void run() {
		RemindDao dao = new RemindDao(mService);
		for (AlarmRecord remind : dao.getOpenReminds()) {
			String time = remind.getRemindTime();
			if (remind.getClockType() != 1) {
				mService.scheduleAlarm(dao, time.substring(0, 8), time.substring(8), remind.getId() + "",
						remind.getRepeatCode());
			}
		}
		AlarmClockSetting.registerNextAlarm(mService);
	}
}
