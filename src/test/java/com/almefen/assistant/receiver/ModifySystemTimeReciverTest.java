package com.almefen.assistant.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.callator.smart360.host.Phone;
import com.example.core.db.RemindDao;
import com.norbevik.command.CommandParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The clock changed (or the phone started): RestartAlarmService moves the passed repeating reminders
 * to their next time and sets the alarms of those still to come.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifySystemTimeReciverTest {

	private static final long MINUTE = 60000L;

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static String at(long millis) {
		return new SimpleDateFormat("yyyyMMddHHmm").format(new Date(millis));
	}

	@Test
	public void theClockChangedSetsThePassedRepeatingRemindersAgain() {
		Context app = RuntimeEnvironment.getApplication();
		RemindDao dao = new RemindDao(app);
		long now = System.currentTimeMillis();
		String dayAgo = at(now - 24 * 60 * MINUTE + 2 * MINUTE);
		dao.insertRecord(1, 1, 2, "吃药", "吃药", dayAgo, dayAgo, dayAgo, "1", "");
		dao.insertRecord(2, 1, 2, "喝水", "喝水", dayAgo, dayAgo, dayAgo, "410", "");
		dao.insertRecord(3, 1, 1, "开会", "开会", dayAgo, dayAgo, dayAgo, "0", "");
		String week = at(now + 60 * MINUTE);
		dao.insertRecord(4, 1, 2, "跑步", "跑步", week, week, week, "21111111", "");

		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		Phone.settle(100);
		assertEquals(1, Phone.services().size());
		assertTrue(Phone.waitFor(() -> !dao.findById("1").getRemindTime().equals(dayAgo)));
		Phone.waitFor(() -> alarms().getScheduledAlarms().size() == 3);

		// Every day: the same time a day later; every ten minutes: ten minutes from now.
		assertEquals(at(now + 2 * MINUTE), dao.findById("1").getRemindTime());
		String tenOn = dao.findById("2").getRemindTime();
		assertTrue(tenOn, tenOn.compareTo(at(now + 10 * MINUTE)) >= 0 && tenOn.compareTo(at(now + 11 * MINUTE)) <= 0);
		// Once, passed: left as it was; every day of the week, still to come: unchanged, set again.
		assertEquals(dayAgo, dao.findById("3").getRemindTime());
		assertEquals(week, dao.findById("4").getRemindTime());
		assertEquals(3, alarms().getScheduledAlarms().size());
	}

	@Test
	public void aWeeklyReminderComesBackOnTheWeekdaySaid() {
		Context app = RuntimeEnvironment.getApplication();
		RemindDao dao = new RemindDao(app);
		long now = System.currentTimeMillis();
		// The weekday of the day it comes back on: two days and two minutes on (past midnight, that is a day later).
		Calendar twoDaysOn = Calendar.getInstance();
		twoDaysOn.setTimeInMillis(now + 2 * 24 * 60 * MINUTE + 2 * MINUTE);
		String weekday = "日一二三四五六".substring(twoDaysOn.get(Calendar.DAY_OF_WEEK) - 1, twoDaysOn.get(Calendar.DAY_OF_WEEK));
		// The repeat flags as the reminder command gets them from the sentence.
		String repeat = CommandParserFactory.makeParser("每周" + weekday + "八点提醒我跑步").parser().getArgument(3);
		String dayAgo = at(now - 24 * 60 * MINUTE + 2 * MINUTE);
		dao.insertRecord(1, 1, 2, "跑步", "跑步", dayAgo, dayAgo, dayAgo, repeat, "");

		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		Phone.settle(100);
		Phone.services();
		assertTrue(Phone.waitFor(() -> alarms().getScheduledAlarms().size() == 1));
		assertEquals(at(now + 2 * 24 * 60 * MINUTE + 2 * MINUTE), dao.findById("1").getRemindTime());
	}

	@Test
	public void aDailyReminderPassedDaysAgoComesBackAtItsNextTime() {
		Context app = RuntimeEnvironment.getApplication();
		RemindDao dao = new RemindDao(app);
		long now = System.currentTimeMillis();
		String daysAgo = at(now - 3 * 24 * 60 * MINUTE + 2 * MINUTE);
		dao.insertRecord(1, 1, 2, "吃药", "吃药", daysAgo, daysAgo, daysAgo, "1", "");

		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		Phone.settle(100);
		Phone.services();
		assertTrue(Phone.waitFor(() -> alarms().getScheduledAlarms().size() == 1));
		assertEquals(at(now + 2 * MINUTE), dao.findById("1").getRemindTime());
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}
}
