/*
 * Logs the action of any broadcast it receives and answers with a RESTART_WAKEUP_SERVICE
 * broadcast, one of the actions WakeupService registers its receiver for.
 */
package com.almefen.assistant.wakeup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almefen.common.util.Logger;

public class AnotherWakeupOpeningBroadcastReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("Action is " + intent.getAction());
        Intent restart = new Intent();
        restart.setAction("RESTART_WAKEUP_SERVICE");
        context.sendBroadcast(restart);
    }
}
