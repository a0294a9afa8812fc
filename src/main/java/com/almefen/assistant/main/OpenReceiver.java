/*
 * Starts AssistantService on any broadcast it receives. When isWakeUpReversaOpen is set, it adds
 * EKEY_SERVICE_ID 4 so the service starts its wakeup engine. Without that preference the extra is
 * absent, and the service's default id matches none of its cases.
 */
package com.almefen.assistant.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callator.base.common.utl.BaseContext;

public class OpenReceiver extends BroadcastReceiver {
  
    private Intent serviceIntent;
    private BaseContext prefs;

    @Override
     public void onReceive(Context context, Intent intent) {
        serviceIntent = new Intent(context, AssistantService.class);
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //初始化首选项
        prefs = new BaseContext(context);
        //语音唤醒开启
        if(prefs.getPrefBoolean("isWakeUpReversaOpen",false)) {  
        	serviceIntent.putExtra("EKEY_SERVICE_ID",4);
        }
        context.startService(serviceIntent);
    }
}
