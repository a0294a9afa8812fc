/*
 * Opens AssistantMainActivity in a new task when the phone is turned face down, face up, face down
 * and face up again, with each step under 3 seconds after the previous one, and only if a network
 * is available. onStart must run before any sensor event arrives, because it registers the
 * accelerometer listener and creates the prefs and editor that onSensorChanged uses. Step times
 * are shared through default SharedPreferences under flag0, flag1 and flag2, while gestureFlags
 * records how far the sequence has got. onDestroy unregisters the listener.
 */
package com.almefen.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.common.util.Logger;
import com.base.net.NetworkUtil;

import java.util.Calendar;

/**
 * 功能描述：通过翻转手势启动助手界面的service
 * 
 */
public class AssistantShakeService extends Service implements
		SensorEventListener {

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Counts face-down samples since the last face-up one. Once it reaches 500, further face-down
	 * samples are ignored until a face-up sample resets it.
	 */
	private int shakeCount = 0;
	/**
	 * Counts face-up samples since the last face-down one. It is capped at 500 in the same way.
	 */
	private int idleCount = 0;
	// 判断序列是否可以
	private boolean[] gestureFlags = { false, false, false, false };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// 取消监听
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A z value below -8 m/s² means the screen faces down. The sample's time is saved as
		// flag0, and if step 1 is set and came less than 3 s ago, step 2 is reached.
		if (event.values[2] < -8 && shakeCount < 500) {
			shakeCount += 1;
			idleCount = 0;
			Calendar rightNow = Calendar.getInstance();
			gestureFlags[0] = true;
			editor.putLong("flag0", rightNow.getTimeInMillis());
			editor.commit();
			long oldTime = prefs.getLong("flag1", 0);
			if (gestureFlags[1] == true
					&& rightNow.getTimeInMillis() - oldTime < 3000) {
				gestureFlags[2] = true;
				editor.putLong("flag2", rightNow.getTimeInMillis());
				editor.commit();
			} else if (rightNow.getTimeInMillis() - oldTime > 3000) {
				for (int i = 0; i < gestureFlags.length; i++) {
					gestureFlags[i] = false;
				}
			}
		}
		// This overwrites the step-0 flag set above, so from here gestureFlags[0] only means that
		// the current sample is face up.
		gestureFlags[0] = (event.values[2] > 8 && idleCount < 500) ? true
				: false;
		if (gestureFlags[0]) {
			shakeCount = 0;
			idleCount += 1;
			long oldTime = prefs.getLong("flag0", 0);
			Calendar rightNow = Calendar.getInstance();
			// Example: a face-down sample was saved at t=10000 ms and this face-up sample arrives
			// at t=11500. The 1500 ms gap is under 3000, so step 1 is set and 11500 is saved as
			// flag1.
			if (gestureFlags[0] == true
					&& rightNow.getTimeInMillis() - oldTime < 3000) {
				gestureFlags[1] = true;
				editor.putLong("flag1", rightNow.getTimeInMillis());
				editor.commit();
			} else if (rightNow.getTimeInMillis() - oldTime > 3000) {
				for (int i = 0; i < gestureFlags.length; i++) {
					gestureFlags[i] = false;
				}
			}
			// Step 3 needs step 2 plus this face-up sample within 3 s of flag0, which the second
			// face-down sample has already overwritten.
			if ((gestureFlags[2] == true)
					&& (rightNow.getTimeInMillis() - oldTime < 3000)) {
				gestureFlags[3] = true;
			} else if (rightNow.getTimeInMillis() - oldTime > 3000) {
				for (int i = 0; i < gestureFlags.length; i++) {
					gestureFlags[i] = false;
				}
			}
		}
		// This branch is reached on the same face-up sample that set step 3. All flags are cleared
		// before the launch so that the next gesture starts from the beginning.
		if (gestureFlags[3]) {
			if ((event.values[2] > 8)) {
				for (int i = 0; i < gestureFlags.length; i++) {
					gestureFlags[i] = false;
				}
				Logger.debug("time", shakeCount + "");

				// Without a network the gesture is still used up and nothing opens.
				if (NetworkUtil.isNetworkAvailable(this)) {
					Intent intent = new Intent(this, AssistantMainActivity.class);
					// A Service context can start an activity only with FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);

		editor = prefs.edit();

	}

}
