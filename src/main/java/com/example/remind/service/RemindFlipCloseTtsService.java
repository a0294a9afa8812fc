/*
 * Closes a ringing remind when the device is turned face down. Accelerometer readings are watched,
 * and while the REMIND_COME_SPEECH_FLIPCLOSE preference is true a qualifying face-down reading
 * broadcasts CLOSE_ALARM_CLOCK_ACTION and stops the remind speech. The first reading fixes the
 * start position. A device that started face down must be turned face up before a face-down turn
 * counts. The listener is registered in onCreate and removed in onDestroy.
 */
package com.example.remind.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.example.core.speech.RemindSessionManager;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;

public class RemindFlipCloseTtsService extends Service implements
		SensorEventListener {
	private SensorManager sensorManager;
	private Sensor sensor;
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	private BaseContext baseContext;

	/**
	 * startedFaceUp and turnedFaceUp together decide which face-down readings close the alarm;
	 * firstReading marks that the start position is not yet known.
	 */
	private boolean startedFaceUp = true;
	private boolean firstReading = true;
	private boolean turnedFaceUp = false;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.setForeground(true);
		firstReading = true;
		startedFaceUp = true;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this,
				sensor,
				SensorManager.SENSOR_DELAY_GAME);
		editor = preferences.edit();
		baseContext = new BaseContext(this.getApplicationContext());
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		LogManager.e("===== ============:" + event.values[2]);
		// the first reading tells whether the device started face down
		if (firstReading) {
			// values[2] is the z axis in m/s², near -9.8 when the screen faces the ground, so -8
			// and 8 act as face-down and face-up thresholds that leave room for tilt.
			if (event.values[2] < -8) {
				startedFaceUp = false;
			}
			firstReading = false;
		} else {

			// When the device started face up, every face-down reading after the first sends the
			// broadcast again for as long as the preference stays true.
			if (startedFaceUp && (event.values[2] < -8)
					&& baseContext.getPrefBoolean("REMIND_COME_SPEECH_FLIPCLOSE", false)) {
				sendBroadcast(new Intent("CLOSE_ALARM_CLOCK_ACTION"));
				RemindSessionManager.getInstance(getApplicationContext()).stopSpeech();
			}
			// A z above 8 counts only for a device that started face down, and the flag stays set
			// until a close clears it.
			if (startedFaceUp == false && event.values[2] > 8)

				turnedFaceUp = true;
			if ((turnedFaceUp && (event.values[2] < -8) && baseContext.getPrefBoolean(
					"REMIND_COME_SPEECH_FLIPCLOSE", false))) {
				sendBroadcast(new Intent("CLOSE_ALARM_CLOCK_ACTION"));
				RemindSessionManager.getInstance(getApplicationContext()).stopSpeech();
				// Clearing turnedFaceUp means another full face-up then face-down turn is needed to close
				// again.
				turnedFaceUp = false;

			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onDestroy() {
		LogManager.e("===== flipclose   onDestroy============:");
		// Unregistering stops the sensor events; without it the listener would keep receiving
		// readings after the service ends.
		sensorManager.unregisterListener(this);
		sensorManager = null;
		super.onDestroy();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

}
