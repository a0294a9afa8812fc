package com.example.remind.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.voiceassistant.semanteme.command.RemindCommandsTest;
import com.dorvaza.main.tts.TtsEngine;
import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.example.remind.R;
import com.example.remind.service.MediaService;
import com.example.remindlib.vo.AlarmRecord;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A reminder's time comes: its alarm reaches AlarmReceiver, which has RemindService bring it; one
 * that rings opens the ringing screen, one that is spoken is said; the weather reminder says the
 * weather.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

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

	/** The next alarm set goes off, as the alarm manager sends it at its time; the services it starts run. */
	private static List<Intent> ring() throws Exception {
		alarms().getNextScheduledAlarm().operation.send();
		Phone.settle(200);
		return Phone.services();
	}

	/** Rings the next alarm set and opens the screen RemindService starts: the ringing screen. */
	private static Activity ringingScreen() throws Exception {
		ring();
		Intent next = Phone.next();
		assertEquals(AlarmActivity.class.getName(), next.getComponent().getClassName());
		return Phone.open(next);
	}

	@Test
	public void aRingingReminderOpensTheRingingScreenWhichSnoozesIt() throws Exception {
		RemindCommandsTest.remind(1, 1, "开会", 1, "0");
		Activity screen = ringingScreen();
		assertTrue(Phone.describe(screen.getWindow().getDecorView()).contains("TextView: 开会"));
		// It rings, and the reminder is done.
		assertEquals(MediaService.class.getName(), Phone.services().get(0).getComponent().getClassName());
		RemindDao dao = new RemindDao(screen);
		assertEquals(2, dao.findById("1").getState());
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		String soon = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() + 5 * 60000L));
		Phone.tap(screen.findViewById(R.id.btn_alarm_again));
		AlarmRecord again = dao.findById("1");
		assertEquals(1, again.getState());
		assertTrue(again.getRemindTime().compareTo(soon) >= 0);
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aReminderComingWhileTheScreenRingsIsTheOneHandled() throws Exception {
		RemindCommandsTest.remind(1, 1, "开会", 1, "0");
		RemindCommandsTest.remind(2, 1, "打电话", 2, "0");
		ring();
		ActivityController<AlarmActivity> screen = Phone.opened(Robolectric.buildActivity(AlarmActivity.class, Phone.next()).setup());
		ring();
		screen.newIntent(Phone.next());
		assertEquals(2, new RemindDao(screen.get()).findById("2").getState());
	}

	@Test
	public void stopClosesTheRingingScreenAndItsRing() throws Exception {
		RemindCommandsTest.remind(1, 1, "开会", 1, "0");
		Activity screen = ringingScreen();
		Phone.services();
		Phone.tap(screen.findViewById(R.id.btn_alarm_stop));
		assertTrue(screen.isFinishing());
		Phone.closeAll();
		assertEquals(MediaService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()
				.getComponent().getClassName());
	}

	@Test
	public void aSpokenReminderIsSaidAndDone() throws Exception {
		RemindCommandsTest.remind(2, 2, "吃药", 1, "0");
		int spoken = TtsEngine.spoken().size();
		ring();
		assertTrue(Phone.waitFor(() -> TtsEngine.spoken().size() > spoken));
		assertEquals("吃药", TtsEngine.spoken().get(spoken));
		assertEquals(2, new RemindDao(RuntimeEnvironment.getApplication()).findById("2").getState());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(null, Phone.next());
	}

	@Test
	public void aClosedRemindersAlarmBringsNothing() throws Exception {
		RemindCommandsTest.remind(3, 1, "开会", 1, "0");
		new RemindDao(RuntimeEnvironment.getApplication()).updateState("3", 2);
		assertTrue(ring().isEmpty());
	}

	@Test
	public void theWeatherReminderSaysTodaysWeatherWhereThePhoneIs() {
		new BaseContext(RuntimeEnvironment.getApplication()).setGlobalString("GKEY_MAP_LOACTION_INFO_CITY", "三亚市");
		AlarmClockSetting.openWeatherRemind(RuntimeEnvironment.getApplication());
		int spoken = TtsEngine.spoken().size();
		// Its daily alarm goes off.
		RuntimeEnvironment.getApplication().sendBroadcast(shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent());
		assertTrue(Phone.waitFor(() -> {
			Phone.services();
			return TtsEngine.spoken().size() > spoken;
		}));
		assertEquals("主人您好,三亚今天晴，东南风3级，气温：31℃~24℃。天气炎热，建议穿短衣短裤。", TtsEngine.spoken().get(spoken));
		// Kept among the reminders, done.
		AlarmRecord weather = new RemindDao(RuntimeEnvironment.getApplication()).queryAll().get(0);
		assertEquals(3, weather.getType());
		assertEquals(2, weather.getState());
	}
}
