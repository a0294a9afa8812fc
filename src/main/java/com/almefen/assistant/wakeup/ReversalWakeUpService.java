/*
 * Toggles voice wake-up by watching the third value of sensor events for a face-down, face-up,
 * face-down sequence. onSensorChanged keeps four flags across events. When the sequence completes,
 * it flips isWakeUpActive, announces the change by notice and speech, and stores mode 2 or mode 0
 * through applyWakeUpMode. Readings are processed only while the isWakeUpReversaOpen preference is
 * true; otherwise sensorListener is unregistered. onCreate calls stopSelf right after creation,
 * and onDestroy unregisters sensorListener.
 */
package com.almefen.assistant.wakeup;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.service.BroadCastTTSService;
import com.almefen.assistant.set.weatherbroadcast.util.WeatherBroadcastHelper;

@SuppressWarnings("deprecation")
public class ReversalWakeUpService extends Service implements SensorEventListener{
	private SensorManager sensorManager;
	private SensorEventListener sensorListener;
	private BaseContext baseContext;
	private boolean wasNearFarSeen = false;
	/**
	 * Set by any reading with a positive third value and cleared after each reading below -8, so
	 * every new toggle needs a fresh upward reading first.
	 */
	private boolean sawUpperTilt = false;
	/**
	 * Direction of the next toggle: false means the next completed sequence turns wake-up on with
	 * mode 2; true means it turns it off with mode 0.
	 */
	private boolean isWakeUpActive = false;
	/**
	 * True only when a reading above 9 arrives while isFlipPending is set; cleared after every
	 * reading below -8.
	 */
	private boolean isFlipConfirmed = false;
	/**
	 * Set by a reading below -8 that follows a positive one, and cleared only when a toggle fires.
	 */
	private boolean isFlipPending = false;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// stopSelf is requested straight after setForeground, so the service does not stay running
		// once created.
		setForeground(true);
		 stopSelf();
	        return;
	}
	
	@Override
	public void onDestroy() {
		// Guards the unregister call against a null sensorManager.
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		super.onDestroy();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	int modeCounter = 0;
	// Stores the wake-up preferences for the given mode (0 = off, 1 = assistant pages, 2 = always, 3 = on wifi / screen off)
	private void applyWakeUpMode(int wakeUpMode) {
		switch (wakeUpMode) {
		// Mode 0 also stops and releases the wake-up through WakeUpHandler, while modes 1 to 3
		// call refreshWakeUp after all four flags are written; any other value changes nothing.
		case 0:
			baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP", false);
			baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", false);
			baseContext.setPrefBoolean("PKEY_IS_NEED_SCREEN_OFF_OPEN_WAKE_UP", false);
			baseContext.setPrefBoolean("PKEY_IS_NEED_WIFI_THEN_OPEN_WAKE_UP", false);
			WakeUpHandler.stopWakeUp(this);
			WakeUpHandler.releaseWakeUp(this);
			break;
		case 1:
			baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP", true);
			baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", false);	
			baseContext.setPrefBoolean("PKEY_IS_NEED_SCREEN_OFF_OPEN_WAKE_UP", false);
			baseContext.setPrefBoolean("PKEY_IS_NEED_WIFI_THEN_OPEN_WAKE_UP", false);
			WakeUpHandler.refreshWakeUp();
			break;
		case 2:
			baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP", true);
			baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", true);
			baseContext.setPrefBoolean("PKEY_IS_NEED_SCREEN_OFF_OPEN_WAKE_UP", false);
			baseContext.setPrefBoolean("PKEY_IS_NEED_WIFI_THEN_OPEN_WAKE_UP", false);
			WakeUpHandler.refreshWakeUp();
			break;
		case 3:
			baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP", true);
			baseContext.setPrefBoolean("PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", true);	
			baseContext.setPrefBoolean("PKEY_IS_NEED_SCREEN_OFF_OPEN_WAKE_UP", true);
			baseContext.setPrefBoolean("PKEY_IS_NEED_WIFI_THEN_OPEN_WAKE_UP", true);
			WakeUpHandler.refreshWakeUp();
			break;
		default:
			break;
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		// With the preference off, the reading is ignored and sensorListener is unregistered.
		if (baseContext.getPrefBoolean("isWakeUpReversaOpen", false)) {
			if (event.values[2] > 0) {
				sawUpperTilt = true;
			}
			 
			// A reading above 9 confirms only if a downward reading came first; one without a
			// pending flip resets isFlipConfirmed.
			if (event.values[2] > 9) {
				if (isFlipPending)
					isFlipConfirmed = true;
				else isFlipConfirmed = false;
			}
			// Example with third values 5, -9, 9.5, -9: the first -9 only sets isFlipPending, 9.5
			// sets isFlipConfirmed and sawUpperTilt, and the second -9 toggles and clears
			// isFlipPending.
			if (event.values[2] < -8 && sawUpperTilt) {
				isFlipPending = true;
				if (isFlipConfirmed && sawUpperTilt) {
					if (!isWakeUpActive) {
						new WeatherBroadcastHelper(getApplicationContext()).showNotice("智能360唤醒功能已经开启");
						BroadCastTTSService.playText(ReversalWakeUpService.this, "后台唤醒已经开启");
						isWakeUpActive = true;
						applyWakeUpMode(2);
					} else {
						BroadCastTTSService.playText(ReversalWakeUpService.this, "唤醒已经关闭");
						isWakeUpActive = false;
						applyWakeUpMode(0);
					}
					isFlipPending = false;
				}
				// Both flags reset on every strong downward reading, whether or not a toggle
				// fired.
				isFlipConfirmed = false;
				sawUpperTilt = false;
			}
		} else {
			sensorManager.unregisterListener(sensorListener);
		}
	}
}
