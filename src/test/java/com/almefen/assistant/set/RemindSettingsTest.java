package com.almefen.assistant.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The reminders' settings, reached from the main screen's more button: the weather and holiday
 * reminders switched, the reminders' ringtone, the daily weather broadcast's time.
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

	/** The main screen's more button, then 功能设置. */
	private static Activity openFunctionSettings() {
		Activity main = Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
		main.findViewById(R.id.ib_more).performClick();
		Activity function = openRow(Phone.open(Phone.next()), "功能设置");
		assertEquals(SettingsFunction.class, function.getClass());
		return function;
	}

	@Test
	public void theFunctionSettingsSwitchTheWeatherAndHolidayReminders() {
		Activity function = openFunctionSettings();
		ListView rows = ((PreferenceActivity) function).getListView();
		BaseContext prefs = new BaseContext(function);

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

		// The reminders' settings: the ringtone, and the same switches, by their check boxes.
		Activity ring = openRow(function, "提醒设置");
		assertEquals(SetLocalRemindActivty.class, ring.getClass());
		assertTrue(Phone.describe(ring.getWindow().getDecorView()).contains("默认铃声"));
		ListView ringRows = ((PreferenceActivity) ring).getListView();
		for (int i = 0; i < ringRows.getAdapter().getCount(); i++) {
			View row = ringRows.getAdapter().getView(i, null, ringRows);
			if (Phone.describe(row).contains(": 天气提醒\n")) {
				row.findViewById(android.R.id.checkbox).performClick();
			}
		}
		assertTrue(prefs.getPrefBoolean("PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY", false));
		assertEquals(2, alarms().getScheduledAlarms().size());
	}

	@Test
	public void theDailyWeatherBroadcastSetInTheSettingsSaysTodaysWeatherWhereThePhoneIs() throws Exception {
		Activity function = openFunctionSettings();
		ListView rows = ((PreferenceActivity) function).getListView();
		tapRow(rows, "每天播报天气");
		tapRow(rows, "播报时间");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker);
		time.setCurrentHour(7);
		time.setCurrentMinute(30);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle(100);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));

		// Its time comes.
		BaseContext prefs = new BaseContext(function);
		prefs.setGlobalString("GKEY_MAP_LOACTION_INFO_CITY", "三亚市");
		int spoken = TtsEngine.spoken().size();
		alarm.operation.send();
		assertTrue(Phone.waitFor(() -> {
			Phone.services();
			return TtsEngine.spoken().size() > spoken;
		}));
		assertEquals("三亚今天晴，东南风3级，气温：31℃~24℃。天气炎热，建议穿短衣短裤。", TtsEngine.spoken().get(spoken));
		assertEquals(TtsEngine.spoken().get(spoken), prefs.getPrefString("PKEY_SAVE_SPEECH_WEATHER_INFO"));
	}
}
