package com.almefen.assistant.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
import com.almefen.assistant.set.weatherbroadcast.receiver.WeatherBroadCast;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.dorvaza.main.tts.TtsEngine;
import com.example.remind.view.SetLocalRemindActivty;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The reminders' settings, reached from the main screen's more button: the weather and holiday
 * reminders switched, the reminders' ringtone; and the daily weather broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindSettingsTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** Taps the settings row with this title, as far down as it is. */
	private static void tapRow(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (Phone.describe(row).contains(": " + title + "\n")) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				Phone.settle(100);
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static Activity openRow(Activity settings, String title) {
		tapRow(((PreferenceActivity) settings).getListView(), title);
		return Phone.open(Phone.next());
	}

	@Test
	public void theFunctionSettingsSwitchTheWeatherAndHolidayReminders() {
		Activity main = Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
		main.findViewById(R.id.ib_more).performClick();
		Activity function = openRow(Phone.open(Phone.next()), "功能设置");
		assertEquals(SettingsFunction.class, function.getClass());
		ListView rows = ((PreferenceActivity) function).getListView();
		BaseContext prefs = new BaseContext(main);

		tapRow(rows, "天气提醒");
		assertTrue(prefs.getPrefBoolean("PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY", false));
		assertEquals(1, alarms().getScheduledAlarms().size());
		tapRow(rows, "节假日提醒");
		assertEquals(2, alarms().getScheduledAlarms().size());
		tapRow(rows, "天气提醒");
		assertEquals(false, prefs.getPrefBoolean("PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY", true));
		assertEquals("com.callator.voiceassistant.semanteme.remind.service.HolidayRemindService",
				shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getAction());
		assertEquals(1, alarms().getScheduledAlarms().size());

		Activity ring = openRow(function, "提醒设置");
		assertEquals(SetLocalRemindActivty.class, ring.getClass());
		assertTrue(Phone.describe(ring.getWindow().getDecorView()).contains("默认铃声"));
	}

	@Test
	public void theDailyWeatherBroadcastSaysTodaysWeatherWhereThePhoneIs() {
		BaseContext prefs = new BaseContext(RuntimeEnvironment.getApplication());
		prefs.setPrefBoolean("PKEY_TTS_WEATHER_VIEW", true);
		prefs.setGlobalString("GKEY_MAP_LOACTION_INFO_CITY", "三亚市");
		int spoken = TtsEngine.spoken().size();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), WeatherBroadCast.class));
		assertTrue(Phone.waitFor(() -> {
			Phone.services();
			return TtsEngine.spoken().size() > spoken;
		}));
		assertEquals("三亚今天晴，东南风3级，气温：31℃~24℃。天气炎热，建议穿短衣短裤。", TtsEngine.spoken().get(spoken));
		assertEquals(TtsEngine.spoken().get(spoken), prefs.getPrefString("PKEY_SAVE_SPEECH_WEATHER_INFO"));
	}
}
