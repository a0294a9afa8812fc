package com.example.remind.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.callator.smart360.host.Phone;
import com.callator.voiceassistant.semanteme.command.RemindCommandsTest;
import com.example.core.db.RemindDao;
import com.example.remind.R;
import com.example.remindlib.vo.AlarmRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * A reminder edited, closed and deleted: its details (opened from the reminders listed, as the
 * reminder command and card open them) and the reminders' list.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindESActivityTest {

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	private static Activity details(AlarmRecord remind) {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), RemindESActivity.class).putExtra("remindvo", remind));
	}

	/**
	 * The time button: the time screen opens; the day (when given) and the time are picked there and
	 * confirmed, and its answer comes back.
	 */
	private static void pickTime(Activity details, Calendar day, int hour, int minute) {
		Phone.tap(details.findViewById(R.id.ib_evs_back));
		Intent asked = Phone.next();
		Activity select = Phone.open(asked);
		if (day != null) {
			Phone.tap(select.findViewById(R.id.date_text));
			DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
			date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		Phone.tap(select.findViewById(R.id.time_text));
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.tap(select.findViewById(R.id.confirm_button));
		assertTrue(select.isFinishing());
		shadowOf(details).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	@Test
	public void aReminderIsEditedWithANewTimeAndSaved() {
		AlarmRecord remind = RemindCommandsTest.remind(1, 1, "开会", 60, "0");
		Activity details = details(remind);
		assertEquals("开会", ((EditText) details.findViewById(R.id.et_evs_title)).getText().toString());
		((EditText) details.findViewById(R.id.et_evs_title)).setText("周会");
		((EditText) details.findViewById(R.id.et_evs_content)).setText("周会在三楼");
		// A minute before midnight of its day, which is still to come.
		pickTime(details, null, 23, 59);
		Phone.tap(details.findViewById(R.id.btn_evs_okSave));
		AlarmRecord saved = new RemindDao(details).findById("1");
		assertEquals(remind.getRemindTime().substring(0, 8) + "2359", saved.getRemindTime());
		assertEquals("周会", saved.getTitle());
		assertEquals("周会在三楼", saved.getContent());
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertTrue(details.isFinishing());
	}

	@Test
	public void aTimeAlreadyPassedIsRefused() {
		AlarmRecord remind = RemindCommandsTest.remind(1, 1, "开会", 60, "0");
		Activity details = details(remind);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		pickTime(details, yesterday, 12, 0);
		Phone.tap(details.findViewById(R.id.btn_evs_okSave));
		assertEquals("提醒时间已经过去了，请重新选择", ShadowToast.getTextOfLatestToast());
		assertEquals(remind.getRemindTime(), new RemindDao(details).findById("1").getRemindTime());
		assertTrue(!details.isFinishing());
	}

	@Test
	public void aReminderSwitchedOffIsClosedAndItsAlarmCancelled() {
		Activity details = details(RemindCommandsTest.remind(1, 1, "开会", 60, "0"));
		Phone.tap(details.findViewById(R.id.btn_evs_Repeat));
		Phone.tap(details.findViewById(R.id.btn_evs_RepeatOk));
		assertEquals(2, new RemindDao(details).findById("1").getState());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void theListShowsTheRemindersOpensOneAndDeletesThosePicked() {
		RemindCommandsTest.remind(1, 1, "开会", 60, "0");
		RemindCommandsTest.remind(2, 2, "吃药", 120, "1");
		Activity list = Phone.open(new Intent(RuntimeEnvironment.getApplication(), RemindMainActivity.class));
		ListView rows = (ListView) list.findViewById(R.id.remind_list);
		assertEquals(2, rows.getAdapter().getCount());
		Phone.tapRow(rows, "吃药");
		assertEquals("吃药", ((AlarmRecord) Phone.next().getSerializableExtra("remindvo")).getContent());

		// Held: edit mode, with it picked; deleted.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		Phone.settle(100);
		assertTrue(list.findViewById(R.id.delete_button).isEnabled());
		Phone.tap(list.findViewById(R.id.delete_button));
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("吃药", new RemindDao(list).queryAll().get(0).getContent());
		assertEquals(1, alarms().getScheduledAlarms().size());
	}
}
