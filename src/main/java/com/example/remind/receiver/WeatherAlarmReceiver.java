/*
 * Starts the manager returned by WeatherRemindManager.getInstance with the receiving context, but
 * only for a broadcast whose action equals the fixed string below; any other action is ignored.
 */
package com.example.remind.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.core.manager.WeatherRemindManager;

public class WeatherAlarmReceiver extends BroadcastReceiver {

	private WeatherRemindManager mWeatherRemindManager;
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if("com.callator.voiceassistant.semanteme.remind.service.WeatherAlarmReceiver".equals(intent.getAction())){

			mWeatherRemindManager = WeatherRemindManager.getInstance();
			mWeatherRemindManager.start(this.context);
		}
	}

}
