/*
 * Starts the manager returned by HolidayRemindManager.getInstance with the receiving context, but
 * only for a broadcast whose action equals the fixed string below; any other action is ignored.
 */
package com.example.remind.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.core.manager.HolidayRemindManager;

public class HolidayAlarmReceiver extends BroadcastReceiver {

	private HolidayRemindManager mHolidayRemindManager;
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if("com.callator.voiceassistant.semanteme.remind.service.HolidayRemindService".equals(intent.getAction())){
			mHolidayRemindManager = HolidayRemindManager.getInstance();
			mHolidayRemindManager.start(this.context);
		}
	}

}
