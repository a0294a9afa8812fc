package com.callator.voiceassistant.semanteme.command;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import com.almefen.assistant.main.AssistantMainActivity;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommandSystemScreenBrightnessTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	/** The main screen, the phone's brightness as it stands (set by hand, at its middle level, from the start). */
	private static Activity openMain() {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
	}

	private static int level() throws Exception {
		return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS);
	}

	private static float window(Activity main) {
		return main.getWindow().getAttributes().screenBrightness;
	}

	@Test
	public void theMainScreenGetsBrighterAndDarkerAsAsked() throws Exception {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：调亮屏幕", "答：已为您调节屏幕亮度。", "说：已为您调节屏幕亮度。"), Phone.say(main, "调亮屏幕"));
		assertEquals(148, level());
		assertEquals(148 / 255f, window(main), 0.001f);

		assertEquals(Arrays.asList("问：把屏幕亮度调低", "答：已为您调节屏幕亮度。", "说：已为您调节屏幕亮度。"),
				Phone.say(main, "把屏幕亮度调低"));
		assertEquals(128, level());
		assertEquals(128 / 255f, window(main), 0.001f);
	}

	@Test
	public void theBrightnessStopsAtItsEndsAndAnAutomaticOneIsTakenFromTheLowest() throws Exception {
		Activity main = openMain();
		// The user sets the brightness near the top in the phone's settings.
		ContentResolver settings = main.getContentResolver();
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 250);
		Phone.say(main, "调亮屏幕");
		assertEquals(255, level());
		assertEquals(Arrays.asList("问：调亮屏幕", "答：当前已经是屏幕最大亮度", "说：当前已经是屏幕最大亮度"), Phone.say(main, "调亮屏幕"));
		assertEquals(255, level());
		assertEquals(1f, window(main), 0.001f);

		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 40);
		Phone.say(main, "调暗屏幕");
		assertEquals(30, level());
		assertEquals(Arrays.asList("问：调暗屏幕", "答：当前已经是屏幕最低亮度", "说：当前已经是屏幕最低亮度"), Phone.say(main, "调暗屏幕"));
		assertEquals(30, level());

		// Automatic: set by hand from then on, one step up from the lowest.
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		Phone.say(main, "调亮屏幕");
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(50, level());
	}
}
