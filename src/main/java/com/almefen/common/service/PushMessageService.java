/*
 * Runs a PushThread worker started in onCreate. onStart restarts the worker if it has died, and
 * onDestroy stops it by clearing running and interrupting it. refreshTimers reloads reminders
 * through AppConfig when ReminderScheduler.needsReload is set, then refreshes every reminder with
 * the current time.
 */
package com.almefen.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.almefen.assistant.reminder.Reminder;
import com.almefen.assistant.reminder.ReminderScheduler;
import com.almefen.common.config.AppConfig;

import java.util.List;

public class PushMessageService extends Service {
	/**
	 * Cleared in onDestroy, together with interrupt(), to signal the worker to finish.
	 */
	boolean running = true;
	public static long intervalMs = 200000L;
	Handler handler = new PushHandler(this);
	BroadcastReceiver receiver = new PushReceiver(this);
	private Thread worker;
	private ReminderScheduler scheduler;
	private AppConfig prefStore;

	public final void refreshTimers() {
		if (ReminderScheduler.needsReload) {
			ReminderScheduler.reload(prefStore);
		}
		// Every reminder receives the same current time, read fresh for each call.
		for (Reminder r : (List<Reminder>) ReminderScheduler.getReminders()) {
			r.refresh(System.currentTimeMillis());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefStore = new AppConfig(
				this.getApplicationContext());
		scheduler = new ReminderScheduler(prefStore);
		worker = new PushThread(this);
		// 提醒线程
		worker.start();
	}

	@Override
	public void onDestroy() {
		running = false;
		worker.interrupt();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// onStart can run many times. A new Thread is created because a finished Thread cannot be
		// started again.
		if (!worker.isAlive()) {
			worker = new PushThread(this);
			worker.start();
		}
	}
}
