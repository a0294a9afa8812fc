/*
 * Drives wake-up listening through a delayed check. scheduleCheck posts wakeupTask on the handler
 * after delayTime milliseconds, and stopWakeup returns state to idle, stops WakeupEngine and drops
 * screenReceiver. Work arrives either as startService commands read in onStartCommand or as
 * broadcasts caught by wakeupReceiver, which is registered in onCreate and unregistered in
 * onDestroy. The service starts idle.
 */
package com.almefen.assistant.wakeup;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;

import com.almefen.common.config.AppConfig;
import com.almefen.common.util.Logger;

public class WakeupService extends Service {
    private BroadcastReceiver wakeupReceiver = new WakeupActionReceiver(this, (byte) 0);
    private int delayTime = 3000;
    Handler handler = new Handler();
    Runnable wakeupTask = new WakeupCheckRunnable(this);
    /**
     * activeState and idleState are the two values state is compared against; the constructor sets
     * state to idleState.
     */
    public int activeState = 0;
    public int idleState = 1;

    int state;

    /**
     * Set back to false before unregistering, so a later stopWakeup skips the unregister.
     */
    boolean receiverRegistered = false;

    PhoneStateListener phoneStateListener = new WakeupPhoneStateListener(this);

    BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    public WakeupService() {
        this.state = this.idleState;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig appConfig = new AppConfig(this);
        boolean isOn = appConfig.getPrefBoolean("PKEY_ASSISTANT_WAKE_UP", false);
        boolean alwaysRun = appConfig.getPrefBoolean("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", false);
        // Listening starts on its own only when both the wake-up and always-run settings are on;
        // otherwise it waits for a command or broadcast.
        if(isOn && alwaysRun) {
            this.scheduleCheck();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("START_WAKEUP_SERVICE");
        filter.addAction("STOP_WAKEUP_SERVICE");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("RESTART_WAKEUP_SERVICE");
        this.registerReceiver(this.wakeupReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacks(this.wakeupTask);
        if(state == activeState) {
            this.stopWakeup();
        }
        this.unregisterReceiver(this.wakeupReceiver);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return (IBinder)null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent == null) return super.onStartCommand(intent, flags, startId);
        int servieId = intent.getIntExtra("EKEY_WAKE_UP_SERVECE_ID", 0);
        // Every command overwrites the delay, defaulting to 3000 ms, so an intent with delayTime
        // 500 makes this check and later ones run after half a second.
        delayTime = intent.getIntExtra("delayTime", 3000);
        switch (servieId) {
            case 0: {  // 开启语音唤醒
                // Command 0 only schedules from idle, so a repeat while active changes nothing.
                if(state == idleState) {
                    this.scheduleCheck();
                }
                break;
            }
            case 3: { // 重新开始唤醒
                // Command 3 restarts only when active; when idle it does nothing.
                if(state == activeState) {
                    this.stopWakeup();
                    this.scheduleCheck();
                }
                break;
            }
            case 1: { // 停止唤醒并隐藏唤醒标志
                this.handler.removeCallbacks(this.wakeupTask);
                if(state == activeState) {
                    this.stopWakeup();
                }
                this.sendWakeupFlag(false);
                AppConfig appConfig = new AppConfig(this);
                boolean flag1 = appConfig.getPrefBoolean("PKEY_ASSISTANT_WAKE_UP", false);
                boolean flag2 = appConfig.getPrefBoolean("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", false);
                // The service stops itself only when both settings are off; if either is on, it
                // keeps running with listening stopped.
                if(!flag1 && !flag2) {
                    stopSelf(); // 唤醒功能均未开启时停止服务
                }
                break;
            }
            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    final void scheduleCheck() {
        // Removing first keeps at most one pending check, and each call restarts the countdown.
        handler.removeCallbacks(wakeupTask);
        handler.postDelayed(wakeupTask, (long) delayTime);
    }

    final void sendWakeupFlag(boolean showWakeupFlag) {
        String flagAction = showWakeupFlag ? "AKEY_SHOW_WAKEUP_FLAG"
                : "AKEY_HIDDEN_WAKEUP_FLAG";
        Intent intent1 = new Intent();
        intent1.setAction(flagAction);
        sendBroadcast(intent1);
    }

    final void stopWakeup() {
        this.state = this.idleState;
        WakeupEngine.stop();
        if(receiverRegistered) {
            receiverRegistered = false;
            // A failure to unregister is logged and not rethrown, so stopWakeup returns normally.
            try {
                unregisterReceiver(screenReceiver);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
