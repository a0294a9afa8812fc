package com.almefen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.common.observer.PhoneCallListener;
import com.almefen.common.observer.PhoneStateObserver;
import com.almefen.assistant.service.RestartAlarmService;
import com.almefen.common.config.AppConfig;
import com.almefen.common.service.AssistantShakeService;
import com.almefen.common.service.AutoLocationService;
import com.almefen.common.service.RecognizeService;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/** The older version's background: the call state observer, the flip that opens the assistant. */
@RunWith(RobolectricTestRunner.class)
public class OlderBackgroundTest {

	/** The phone's servers, as the start command has them (the app's start asks the backend). */
	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aCallRingingThenEndedIsToldToTheListeners() {
		final List<String> heard = new ArrayList<String>();
		PhoneStateObserver.addListener(new PhoneCallListener() {
			public void onOutgoingCall() {
				heard.add("out");
			}

			public void onIncomingCall(Context c, String number) {
				heard.add("ring " + number);
			}

			public void onOffHookCall(String number) {
				heard.add("talk " + number);
			}

			public void onHungup(String number) {
				heard.add("end " + number);
			}
		});
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		for (int state : new int[] { TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK,
				TelephonyManager.CALL_STATE_IDLE }) {
			shadowOf(phone).setCallState(state);
			context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", "10086"));
			Phone.settle(50);
			assertEquals(state != TelephonyManager.CALL_STATE_IDLE, PhoneStateObserver.isCallActive());
		}
		assertEquals(List.of("ring 10086", "talk 10086", "end 10086"), heard);
	}

	private static void flip(SensorManager sensors, Sensor accelerometer, float z) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 0, z }).build());
	}

	@Test
	public void turningThePhoneDownAndUpTwiceOpensTheAssistant() {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Robolectric.buildService(AssistantShakeService.class).create().startCommand(0, 1);
		flip(sensors, accelerometer, -9);
		flip(sensors, accelerometer, 9);
		flip(sensors, accelerometer, -9);
		assertNull(Phone.next());
		flip(sensors, accelerometer, 9);
		assertEquals(AssistantMainActivity.class.getName(), Phone.next().getComponent().getClassName());
		// Once down and up is not enough.
		flip(sensors, accelerometer, -9);
		flip(sensors, accelerometer, 9);
		assertNull(Phone.next());
	}

	@Test
	public void theRecognitionServiceRestartsTheRemindersAndTheFlipWhenItIsOn() {
		Robolectric.buildService(RecognizeService.class).create();
		assertEquals(RestartAlarmService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		new AppConfig(context).setPrefBoolean("PKEY_SHAKE_OPEN_ASSISTANT", true);
		Robolectric.buildService(RecognizeService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AssistantShakeService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void theTimedLocationKeepsWhereThePhoneIs() {
		System.setProperty("baidu.location.city", "三亚市");
		System.setProperty("baidu.location.point", "18.2528,109.5119");
		try {
			ServiceController<AutoLocationService> service = Robolectric.buildService(AutoLocationService.class).create();
			assertTrue(Phone.waitFor(() -> "三亚市".equals(new AppConfig(context).getGlobalString("GKEY_MAP_LOACTION_INFO_CITY"))));
			service.destroy();
		} finally {
			System.clearProperty("baidu.location.city");
			System.clearProperty("baidu.location.point");
		}
	}
}
