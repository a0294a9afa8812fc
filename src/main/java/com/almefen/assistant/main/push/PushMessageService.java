/*
 * A service that runs a polling thread. Every POLL_INTERVAL milliseconds (200000, or 3 minutes 20
 * seconds) the thread calls pollAll, which runs PushTaskManager.init when initRequired is set and
 * then calls onTick with the current time on each listener from the manager. The volatile running
 * flag and an interrupt from onDestroy stop the loop. A PUSH_OBJCHANGE receiver is registered for
 * the service's lifetime.
 */
package com.almefen.assistant.main.push;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.base.log.ExceptionLogger;

public class PushMessageService extends Service {
	private Context context;
	private PushTaskManager manager;
	/**
	 * Public and static, so a change takes effect at the thread's next sleep.
	 */
	public static long POLL_INTERVAL = 200000;
	private Thread thread;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can start this service but not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		context = getApplicationContext();

		manager = new PushTaskManager(context);

		thread = new PollingThread();

		thread.start();

		// a channel subscribed to or dropped: a round at once
		registerReceiver(receiver, new IntentFilter("com.almefen.assistant.PUSH_OBJCHANGE"));
	}

	@Override
	public void onDestroy() {
		// The flag is cleared before the interrupt, so the caught InterruptedException is followed
		// by a failing loop test and the thread ends.
		running = false;
		thread.interrupt();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Volatile so the polling thread sees the write made in onDestroy.
	 */
	private volatile boolean running = true;

	public final void pollAll() {
		if (PushTaskManager.initRequired) {
			PushTaskManager.init(context);
		}

		for (PushListener listener : manager.getListeners()) {
			listener.onTick(System.currentTimeMillis());
		}
	}

	public final class PollingThread extends Thread {

		@Override
		public final void run() {

			// Every exception, including the InterruptedException from sleep, is printed and the
			// loop continues, so only running set to false ends it. An exception from pollAll
			// skips the sleep, and polling runs again at once.
			while (running) {
				try {
					pollAll();

					Thread.sleep(POLL_INTERVAL);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	BroadcastReceiver receiver = new PushMessageReceiver(this);

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The thread is started in onCreate, so it is normally still alive here and nothing new is
		// started.
		if (!thread.isAlive()) {
			thread.start();
		}
		ExceptionLogger.log("start");
	}

}
