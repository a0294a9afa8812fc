package com.callator.base.wakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.widget.ListView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.AssistantService;
import com.almefen.assistant.main.R;
import com.almefen.assistant.set.SetWakeUpActivity;
import com.almefen.assistant.wakeup.WakeUpActivity;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.wakeup.service.WakeupService;
import com.callator.base.wakeup.util.ExtAudioRecorder;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

/** Voice wake-up: 小智 said to the phone, then a command. */
@RunWith(RobolectricTestRunner.class)
public class WakeupTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	private String serviceText;

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		System.clearProperty("iflytek.asr.text");
		// The microphone is let go, as the phone does when the app is gone.
		ExtAudioRecorder.stopOut();
		for (ServiceController<? extends Service> service : services.values()) {
			service.destroy();
		}
		Phone.closeAll();
	}

	/** Runs the services the app started, as Android would; the text of AssistantService id 3 is kept. */
	private void runServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = intent.getComponent().getClassName().equals(WakeupService.class.getName())
					? WakeupService.class : AssistantService.class;
			if (type == AssistantService.class && intent.getIntExtra("EKEY_SERVICE_ID", 0) == 3) {
				serviceText = intent.getStringExtra("value");
			}
			ServiceController<? extends Service> service = services.get(type);
			if (service == null) {
				services.put(type, service = Robolectric.buildService(type, intent).create());
			}
			service.withIntent(intent).startCommand(0, 1);
		}
	}

	/** Chooses the wake-up mode of this title as the user does: 唤醒设置, 唤醒方式, the mode, OK, back. */
	private void chooseWakeUpMode(String title) {
		ActivityController<SetWakeUpActivity> settings = Phone.opened(Robolectric.buildActivity(SetWakeUpActivity.class).setup());
		runServices();
		Phone.tapRow((ListView) settings.get().findViewById(android.R.id.list), "唤醒方式");
		Intent modes;
		while (!WakeUpActivity.class.getName().equals((modes = Phone.next()).getComponent().getClassName())) {
			// what the screens opened before started
		}
		settings.pause().stop();
		Activity screen = Phone.open(modes);
		Phone.tapRow((ListView) screen.findViewById(R.id.wakeup_lvContent), title);
		Phone.tap(screen.findViewById(R.id.wakeuo_ok));
		settings.restart().resume();
		Phone.settle(100);
		settings.pause().stop().destroy();
	}

	private boolean listening() {
		return Phone.waitFor(() -> {
			runServices();
			return new BaseContext(app).getPrefBoolean("PKEY_IS_WAKE_UP_ACTIVE", false);
		});
	}

	@Test
	public void theWakeWordOpensTheMainScreenAndRunsTheCommand() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		ActivityController<AssistantMainActivity> main = Phone.opened(
				Robolectric.buildActivity(AssistantMainActivity.class, new Intent(app, AssistantMainActivity.class)).setup());
		runServices();
		chooseWakeUpMode("在小智所有页面唤醒");
		Phone.onTop(main.get());
		assertTrue(listening());

		System.setProperty("iflytek.asr.text", "小智打开wifi");
		// The wake word: the main screen asks what the user wants; then the command said after it runs there.
		assertTrue(Phone.waitFor(() -> {
			runServices();
			Intent next = Phone.next();
			if (next != null && next.getBooleanExtra("EKEY_IS_FROM_WAKEUP_OVER", false)) {
				main.newIntent(next);
			}
			return wifi.isWifiEnabled();
		}));
		assertTrue(TtsEngine.spoken().contains("您想干什么"));
		assertTrue(Phone.waitFor(() -> Phone.conversation(main.get()).contains("问：打开wifi")));

		// With the screen off, the assistant's service runs the command said after the wake word.
		BluetoothAdapter.getDefaultAdapter().disable();
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
		System.setProperty("iflytek.asr.text", "小智打开蓝牙");
		assertTrue(Phone.waitFor(() -> {
			runServices();
			return serviceText != null;
		}));
		assertEquals("打开蓝牙", serviceText);
		assertTrue(Phone.waitFor(() -> BluetoothAdapter.getDefaultAdapter().isEnabled()));
	}

	@Test
	public void theConditionalModeListensOnlyWithWifiAndTheScreenOff() {
		PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		chooseWakeUpMode("条件后台唤醒");
		assertTrue(HandleWakeup.isNeedWifiAndScreenOff(app));
		shadowOf(power).turnScreenOn(true);
		assertFalse(HandleWakeup.isSpecialTime(app));
		shadowOf(power).turnScreenOn(false);
		assertTrue(HandleWakeup.isSpecialTime(app));
		// Any other mode: wake-up listens whatever the screen does.
		chooseWakeUpMode("在小智所有页面唤醒");
		shadowOf(power).turnScreenOn(true);
		assertTrue(HandleWakeup.isSpecialTime(app));
	}

	@Test
	public void withWakeUpOffTheWakeWordIsNotHeard() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		ActivityController<AssistantMainActivity> main = Phone.opened(
				Robolectric.buildActivity(AssistantMainActivity.class, new Intent(app, AssistantMainActivity.class)).setup());
		runServices();
		chooseWakeUpMode("在小智所有页面唤醒");
		assertTrue(listening());
		chooseWakeUpMode("唤醒关闭");
		Phone.onTop(main.get());
		assertFalse(listening());

		System.setProperty("iflytek.asr.text", "小智打开wifi");
		for (int i = 0; i < 30; i++) {
			runServices();
			Phone.settle(100);
		}
		assertFalse(wifi.isWifiEnabled());
	}
}
