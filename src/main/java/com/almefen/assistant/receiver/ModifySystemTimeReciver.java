/*
 * Starts RestartAlarmService for any broadcast this receiver gets, ignoring the received intent's
 * action and extras.
 */
package com.almefen.assistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almefen.assistant.service.RestartAlarmService;

public class ModifySystemTimeReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent received) {
		Intent intent = new Intent(context, RestartAlarmService.class);
		context.startService(intent);
	}
}
