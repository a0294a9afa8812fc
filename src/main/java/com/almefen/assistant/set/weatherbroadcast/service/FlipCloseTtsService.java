/*
 * Stops spoken output when the phone is turned face-down, using the accelerometer's z axis, which
 * reads about +9.8 when the phone lies face-up and about -9.8 when face-down. onCreate registers
 * the listener at game rate and onDestroy removes it. Every face-down reading sends
 * AKEY_SMS_STOP_TTS while the flip-close SMS preference is on. The weather preference stops
 * BroadCastTTSService once per turn from face-up to face-down.
 */
package com.almefen.assistant.set.weatherbroadcast.service;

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

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.service.BroadCastTTSService;

public class FlipCloseTtsService extends Service implements
		SensorEventListener {
	/**
	 * Set to true and never cleared in the code shown, so the SMS check runs on every reading.
	 */
	private boolean flipArmed = true;
	private boolean seenUpright = false;
	private Sensor accelerometer;
	SharedPreferences prefs;
	SharedPreferences.Editor prefEditor;
	private SensorManager sensorManager;
	private SensorEventListener sensorListener;
	private BaseContext baseContext;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setForeground(true);
		flipArmed = true;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, accelerometer,SensorManager.SENSOR_DELAY_GAME);
		prefEditor = prefs.edit();
		baseContext = new BaseContext(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (flipArmed) {
			if (event.values[2] < -8 &&baseContext.getPrefBoolean("SMS_COME_SPEECH_FLIPCLOSE", false)) {
				Intent intent = new Intent();
				intent.setAction("AKEY_SMS_STOP_TTS");
				sendBroadcast(intent);
			}
		}
		// 8 is below gravity (about 9.8), so a phone lying still face-up reaches it.
		if (event.values[2] > 8) {
			seenUpright = true;
		}

		// 当翻转后立刻停止tts
		if (event.values[2] < -8) {
			// Clearing seenUpright after a stop means the phone must read face-up again before the
			// next stop, so lying face-down does not stop the service on every event.
			if (baseContext.getPrefBoolean("PKEY_TTS_WEATHER_VIEW", false)
					&&seenUpright) {
				BroadCastTTSService.requestStop(this);
				seenUpright = false;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
