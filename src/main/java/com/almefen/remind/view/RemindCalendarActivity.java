/*
 * Supplies reminder data to the inherited calendar. onDateSelected fills countsByDate with the
 * number of local reminders on each day of a month. The two other hooks open the day or month
 * reminder list.
 */
package com.almefen.remind.view;

import android.content.Intent;
import android.os.Bundle;

import com.almefen.common.model.ReminderRecord;
import com.almefen.common.util.AppSettings;
import com.almefen.common.util.DateUtil;
import com.almefen.common.view.calendar.CalendarActivity;
import com.almefen.remind.data.RemindAction;
import com.almefen.remind.data.RemindCallback;
import com.example.remind.view.RemindDisplayByDayActivity;

import java.util.Calendar;
import java.util.List;

public class RemindCalendarActivity extends CalendarActivity {

	private RemindCallback remindDb;
	private AppSettings sessionHelper;

	/**
	 * Passes the chosen date string unchanged as exactDay to RemindDisplayByDayActivity.
	 */
	@Override
	protected final void onDateStringSelected(String date) {
		Bundle bundle = new Bundle();
		bundle.putString("exactDay", date);
		Intent intent = new Intent(context,
				RemindDisplayByDayActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected final void onDateSelected(Calendar calendar) {
		remindDb = RemindCallback.getInstance(context);
		// The calendar is shifted by 12 days before year and month are read, then shifted
		// back so the caller's calendar ends unchanged.
		calendar.add(Calendar.DATE, 12);
		int year = calendar.get(Calendar.YEAR);
		int month = 1 + calendar.get(Calendar.MONTH);
		String monthText;
		String yearMonth;
		String dayKey;
		// The month is zero-padded to two digits: 9 gives "09" and 11 gives "11", so yearMonth has
		// six characters for a four-digit year.
		if (month < 10)
			monthText = "0" + month;
		else
			monthText = "" + month;
		yearMonth = year + monthText;
		calendar.add(Calendar.DATE, -12);
		List<ReminderRecord> reminders = remindDb.queryMonth(yearMonth,
				RemindAction.DATE_COLUMN);
		// Count the local reminders of each day of the month
		for (int k = 0; k <= 31; k++) {
			if (k < 10)
				dayKey = yearMonth + "0" + k;
			else
				dayKey = yearMonth + k;
			int count = 0;
			for (int n = 0; n < reminders.size(); n++) {
				if (dayKey.equals(reminders.get(n).getStartDate())
						&& reminders.get(n).getSource()
								.equals(getString(R.string.remind_source_local)))
					count++;
			}
			countsByDate.put(dayKey, count);
		}
	}

	/**
	 * Opens the month list for the displayed month, handing displayYear and displayMonth plus one
	 * to DateUtil.formatMonth.
	 */
	@Override
	protected final void onDataRefresh() {
		Bundle bundle = new Bundle();
		bundle
				.putString("exactMonth", DateUtil.formatMonth(displayYear, 1 + displayMonth));
		bundle.putString("comeType", "calendar");
		Intent intent = new Intent(context,
				RemindDisplayByMonthActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionHelper = AppSettings.getInstance();
		AppSettings.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sessionHelper.removeActivity(this);
	}
}
