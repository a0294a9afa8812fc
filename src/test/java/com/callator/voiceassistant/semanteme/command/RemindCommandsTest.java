package com.callator.voiceassistant.semanteme.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.almefen.assistant.main.AssistantMainActivity;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.example.remind.view.RemindESActivity;
import com.example.remindlib.vo.AlarmRecord;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Reminders by sentence on the assistant's main screen: made, listed, closed; the weather and
 * holiday reminders switched on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindCommandsTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static Activity openMain() {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** A reminder kept in the reminders' table and set, minutes from now, as one set by sentence is kept. */
	public static AlarmRecord remind(int id, int type, String content, int minutes, String repeat) {
		RemindDao dao = new RemindDao(RuntimeEnvironment.getApplication());
		String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		String time = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() + minutes * 60000L));
		dao.insertRecord(id, 1, type, content, content, now, time, now, repeat, "");
		AlarmClockSetting.setAlarm(RuntimeEnvironment.getApplication(), time.substring(0, 8), time.substring(8), id + "");
		return dao.findById(id + "");
	}

	@Test
	public void aReminderSentenceIsCheckedForItsTime() {
		Activity main = openMain();
		// The command's date patterns are blanked in the first commit, so a time said can't be read
		// against now, and the command's own answer for a wrong time comes; nothing is kept.
		assertEquals("答：时间有误，提醒时间应该大于当前时间才可以设置闹钟", Phone.say(main, "提醒我明天下午三点开会").get(1));
		// No day and no time said: the command tells how to say it.
		assertEquals("答：亲，您没有说具体备忘时间哦，如果您想备忘，请这么跟我说：明天早上十点提醒我开会！",
				Phone.say(main, "请你记得提醒我交电费").get(1));
		assertTrue(new RemindDao(main).queryAll().isEmpty());
	}

	@Test
	public void theOpenRemindersAreListedAndTheOneNamedIsClosed() {
		remind(1, 1, "开会", 60, "0");
		remind(2, 2, "吃药", 120, "1");
		Activity main = openMain();
		String said = Phone.say(main, "关闭提醒").get(1);
		assertTrue(said, said.matches("答：你一共有2个提醒,第一个是.*提醒开会;第二个是每天.*提醒吃药,您要关闭第几个提醒，请说序号，如：“第一个”"));
		assertEquals(Arrays.asList("问：第一个", "答：已经帮您关闭提醒", "说：已经帮您关闭提醒"), Phone.say(main, "第一个"));
		RemindDao dao = new RemindDao(main);
		assertEquals(2, dao.findById("1").getState());
		assertEquals(1, dao.findById("2").getState());
		assertEquals(1, alarms().getScheduledAlarms().size());
		// The one left open is closed at once.
		assertEquals("答：已经帮您关闭提醒", Phone.say(main, "关闭提醒").get(1));
		assertEquals(0, alarms().getScheduledAlarms().size());
		assertEquals("答：您还没有提醒", Phone.say(main, "关闭提醒").get(1));
	}

	@Test
	public void allRemindersAreShownAndTheOneNamedOpens() {
		remind(1, 1, "开会", 60, "0");
		new RemindDao(RuntimeEnvironment.getApplication()).updateState("1", 2);
		remind(2, 2, "吃药", 120, "1");
		Activity main = openMain();
		// Showing closes nothing, even a single open reminder.
		assertEquals("答：找到2条备忘,请直接选择或是说序号如:第一个", Phone.say(main, "查询提醒").get(1));
		assertEquals(1, new RemindDao(main).findById("2").getState());
		assertEquals("答：序号有误！请重新说序号，如：第一个,也可以说退出或关闭", Phone.say(main, "第五个").get(1));
		Phone.say(main, "第二个");
		Intent next = Phone.next();
		assertEquals(RemindESActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("吃药", ((AlarmRecord) next.getSerializableExtra("remindvo")).getContent());
	}

	@Test
	public void weatherAndHolidayRemindersAreSwitchedBySentence() {
		Activity main = openMain();
		BaseContext prefs = new BaseContext(main);
		assertEquals("答：天气提醒已开启", Phone.say(main, "打开天气提醒").get(1));
		assertTrue(prefs.getPrefBoolean("PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY", false));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals("com.callator.voiceassistant.semanteme.remind.service.WeatherAlarmReceiver",
				shadowOf(alarm.operation).getSavedIntent().getAction());
		assertEquals("答：节假日提醒已开启", Phone.say(main, "开启节日提醒").get(1));
		assertTrue(prefs.getPrefBoolean("PKEY_SET_HOLIDAYBUTTON_ISCHECKED_KEY", false));
		assertEquals(2, alarms().getScheduledAlarms().size());
		assertEquals("答：天气提醒已关闭", Phone.say(main, "关闭天气提醒").get(1));
		assertEquals("答：节假日提醒已关闭", Phone.say(main, "取消节假日提醒").get(1));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(false, prefs.getPrefBoolean("PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY", true));
	}
}
