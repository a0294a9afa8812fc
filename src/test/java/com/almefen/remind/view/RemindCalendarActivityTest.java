package com.almefen.remind.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.callator.smart360.host.Phone;
import com.example.core.db.RemindDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The older reminder calendar and its month list show the reminders kept in the reminders' database. */
@RunWith(RobolectricTestRunner.class)
public class RemindCalendarActivityTest {

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	@Test
	public void theCalendarCountsEachDaysRemindersAndTheMonthListShowsThem() {
		Calendar month = Calendar.getInstance();
		String thisMonth = new SimpleDateFormat("yyyyMM").format(month.getTime());
		month.add(Calendar.MONTH, 1);
		String nextMonth = new SimpleDateFormat("yyyyMM").format(month.getTime());
		RemindDao dao = new RemindDao(RuntimeEnvironment.getApplication());
		dao.insertRecord(1, 1, 1, "开会", "开会", thisMonth + "150900", thisMonth + "150900", thisMonth + "150900", "0", "");
		dao.insertRecord(2, 1, 1, "吃药", "吃药", thisMonth + "151800", thisMonth + "151800", thisMonth + "151800", "0", "");
		dao.insertRecord(3, 1, 1, "跑步", "跑步", nextMonth + "030700", nextMonth + "030700", nextMonth + "030700", "0", "");

		Activity calendar = Phone.open(new Intent(RuntimeEnvironment.getApplication(), RemindCalendarActivity.class));
		View grid = calendar.findViewById(R.id.calendar);
		assertNotNull(Phone.find(grid, "15\n(2)"));
		assertNotNull(Phone.find(grid, "16"));

		Phone.tap(Phone.find(calendar.getWindow().getDecorView(), "本月提醒"));
		Intent list = Phone.next();
		assertEquals(thisMonth, list.getStringExtra("exactMonth"));
		Activity byMonth = Phone.open(list);
		View rows = byMonth.findViewById(R.id.month_list);
		assertNotNull(Phone.find(rows, "开会"));
		assertNotNull(Phone.find(rows, "18:00"));
		assertNull(Phone.find(rows, "跑步"));

		Phone.flingLeft(byMonth);
		Phone.settle(100);
		assertNotNull(Phone.find(rows, "跑步"));
		assertNull(Phone.find(rows, "开会"));
	}

	@Test
	public void theMonthsMenuDeletesTheRemindersChecked() {
		String thisMonth = new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime());
		RemindDao dao = new RemindDao(RuntimeEnvironment.getApplication());
		dao.insertRecord(1, 1, 1, "开会", "开会", thisMonth + "150900", thisMonth + "150900", thisMonth + "150900", "0", "");
		dao.insertRecord(2, 1, 1, "吃药", "吃药", thisMonth + "151800", thisMonth + "151800", thisMonth + "151800", "0", "");
		Activity byMonth = Phone.open(new Intent(RuntimeEnvironment.getApplication(), RemindDisplayByMonthActivity.class)
				.putExtra("exactMonth", thisMonth));

		shadowOf(byMonth).clickMenuItem(R.id.more_delete);
		Activity delete = Phone.open(Phone.next());
		ListView rows = (ListView) delete.findViewById(R.id.month_list);
		rows.setItemChecked(rows.getPositionForView(Phone.row(rows, "开会")), true);
		Phone.tap(Phone.find(delete.getWindow().getDecorView(), "删除"));

		assertEquals(1, dao.queryAll().size());
		assertEquals("吃药", dao.queryAll().get(0).getTitle());
		assertEquals(thisMonth, Phone.next().getStringExtra("exactMonth"));
	}
}
