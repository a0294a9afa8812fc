package com.almefen.assistant.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** The voice settings (the recogniser) and the wake-up settings, opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndWakeUpSettingsTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		System.clearProperty("iflytek.asr.text");
		Phone.closeAll();
	}

	@Test
	public void theRecogniserChosenIsTheOneTheRecordButtonListensWith() {
		BluetoothAdapter.getDefaultAdapter().disable();
		Activity main = SettingsTest.openMain();
		PreferenceActivity voice = (PreferenceActivity) SettingsTest.openRow(SettingsTest.openSettings(main), "语音设置");
		assertEquals(SetRobotInfoActivity.class, voice.getClass());
		Preference engine = voice.findPreference("PKEY_SET_VOICE_ENGINE_IDENTIFY");
		assertEquals("讯飞识别", engine.getSummary());
		SettingsTest.tapRow(voice, "语音识别引擎");
		SettingsTest.pick(SettingsTest.dialogList(), "思必驰识别");
		assertEquals("思必驰识别", engine.getSummary());
		// That engine hears Chinese only.
		assertFalse(voice.findPreference("PKEY_RECOGNISE_LANGUAGE").isEnabled());
		voice.onBackPressed();

		// The cloud recogniser ends the speech itself: one tap, and what was said runs.
		System.setProperty("iflytek.asr.text", "打开蓝牙");
		Phone.tap(main.findViewById(R.id.recButton));
		assertTrue(Phone.waitFor(() -> BluetoothAdapter.getDefaultAdapter().isEnabled()));
	}

	@Test
	public void theWakeUpModeChosenIsKeptAndShown() {
		SettingsTest.tapRow(SettingsTest.openSettings(SettingsTest.openMain()), "唤醒设置");
		ActivityController<SetWakeUpActivity> screen = Phone.opened(Robolectric.buildActivity(SetWakeUpActivity.class, Phone.next()).setup());
		Preference mode = ((PreferenceActivity) screen.get()).findPreference("PKEY_SET_WEAKUP");
		assertEquals("唤醒关闭", mode.getSummary());
		SettingsTest.tapRow(screen.get(), "唤醒方式");
		Intent next = Phone.next();
		assertEquals(0, next.getIntExtra("value", -1));
		Activity choose = Phone.open(next);
		Phone.tapRow((ListView) choose.findViewById(R.id.wakeup_lvContent), "条件后台唤醒");
		Phone.tap(choose.findViewById(R.id.wakeuo_ok));
		assertTrue(choose.isFinishing());
		// Back on the wake-up settings, the mode is read again.
		screen.pause().resume();
		assertEquals("条件保持后台唤醒", mode.getSummary());
		// So it is when the wake-up's recording fails.
		mode.setSummary("");
		screen.get().sendBroadcast(new Intent("AKEY_HANDLE_RECORD_FAILURE"));
		Phone.settle(100);
		assertEquals("条件保持后台唤醒", mode.getSummary());
	}

	/** Picks the speech engine of this name in the voice settings, opened from the main screen. */
	private static PreferenceActivity chooseEngine(Activity main, String name) {
		PreferenceActivity voice = (PreferenceActivity) SettingsTest.openRow(SettingsTest.openSettings(main), "语音设置");
		SettingsTest.tapRow(voice, "播报引擎");
		SettingsTest.pick(SettingsTest.dialogList(), name);
		return voice;
	}

	/** Types the sentence on the main screen and sends it. */
	private static void type(Activity main, String sentence) {
		((EditText) main.findViewById(R.id.edtText)).setText(sentence);
		main.findViewById(R.id.btnSendText).performClick();
	}

	@Test
	public void theSpeechEngineChosenSpeaksTheAnswers() {
		BluetoothAdapter.getDefaultAdapter().disable();
		Activity main = SettingsTest.openMain();
		main.findViewById(R.id.btnToTextInput).performClick();
		int spoken = TtsEngine.spoken().size();
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			chooseEngine(main, "思必驰云端语音").onBackPressed();
			type(main, "打开蓝牙");
			assertTrue(Phone.waitFor(() -> new String(log.toByteArray(), StandardCharsets.UTF_8).contains("TTS(cloud) speaks: 蓝牙已经开启")));
			chooseEngine(main, "云知声离线语音").onBackPressed();
			type(main, "关闭蓝牙");
			assertTrue(Phone.waitFor(() -> new String(log.toByteArray(), StandardCharsets.UTF_8).contains("TTS(offline) speaks: 蓝牙已经关闭")));
			assertEquals(spoken, TtsEngine.spoken().size());
		} finally {
			System.setOut(out);
		}
		// 听听中心 is another app, not installed: it is not taken.
		PreferenceActivity voice = chooseEngine(main, "听听中心");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("云知声离线语音", ((ListPreference) voice.findPreference("PKEY_TTS_PLAY_CHOOSE")).getEntry());
	}
}
