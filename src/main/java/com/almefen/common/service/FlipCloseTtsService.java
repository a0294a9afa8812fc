/*
 * Listens to the accelerometer at game rate from onCreate until onDestroy and acts when the phone
 * is turned face down. If SMS_COME_SPEECH_FLIPCLOSE is on, every face-down sample broadcasts
 * AKEY_SMS_STOP_TTS. If PKEY_TTS_WEATHER_VIEW is on, the first face-down sample after a face-up
 * one calls WeatherBroadCast.notifyWeather. Both settings are read through AppConfig on each
 * sample, so changes apply without restarting the service.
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

import com.almefen.common.config.AppConfig;
import com.almefen.common.receiver.WeatherBroadCast;
import com.almefen.common.util.AppSettings;

/**
 * 功能描述： 翻转手机时中断短信发音
 */
public class FlipCloseTtsService extends Service implements SensorEventListener {

	private boolean ttsEnabled = true;
	private SensorManager sensorManager;
	private SharedPreferences prefs;
	private Sensor accelerometer;
	AppSettings ttsManager;
	SharedPreferences.Editor editor;
	private AppConfig prefStore;
	/**
	 * Set by a face-up sample and cleared after a weather announcement, so each face-up-then-down
	 * turn gives at most one announcement.
	 */
	private boolean flipped = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setForeground(true);
		ttsEnabled = true;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		ttsManager = AppSettings.getInstance();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_GAME);

		editor = prefs.edit();
		prefStore = new AppConfig(this.getApplicationContext());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// A z value below -8 m/s² means the screen faces down. The stop broadcast repeats for
		// every such sample while the phone stays down.
		if (ttsEnabled && event.values[2] < -8) {
			if (prefStore.getPrefBoolean("SMS_COME_SPEECH_FLIPCLOSE", false))
			{
				Intent intent = new Intent();
				intent.setAction("AKEY_SMS_STOP_TTS");
				sendBroadcast(intent);
			}	
		}
		// Arming needs z above 8, below the 9.8 m/s² of a phone lying still face up.
		if(event.values[2] > 8){
			flipped = true;
		}

		if (event.values[2] < -8) {
			if (prefStore.getPrefBoolean("PKEY_TTS_WEATHER_VIEW", false)) {
				// Example: lying face up (z≈9.8) sets flipped, and turning over (z≈-9.8) notifies
				// once and clears it. Staying face down sends nothing more until the phone faces
				// up again.
				if (flipped) {
					WeatherBroadCast.notifyWeather();
					flipped = false;
				}
					
			}
		}
	}

}
