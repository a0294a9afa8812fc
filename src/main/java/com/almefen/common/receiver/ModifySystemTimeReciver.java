/*
 * On each broadcast it receives, it first calls SystemTimeUpdater.refresh and then starts
 * RestartAlarmService, so the refresh always runs before the alarm service starts.
 */
package com.almefen.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almefen.assistant.set.SystemTimeUpdater;
import com.almefen.common.service.RestartAlarmService;

public class ModifySystemTimeReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new SystemTimeUpdater(context).refresh();
        Intent startintent = new Intent(context, RestartAlarmService.class);
        context.startService(startintent);
    }

}
