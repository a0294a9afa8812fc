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

	@Override
	protected final void onDateStringSelected(String paramString) {
		Bundle localBundle = new Bundle();
		localBundle.putString("exactDay", paramString);
		Intent localIntent = new Intent(context,
				RemindDisplayByDayActivity.class);
		localIntent.putExtras(localBundle);
		startActivity(localIntent);
	}

	@Override
	protected final void onDateSelected(Calendar paramCalendar) {
		remindDb = RemindCallback.getInstance(context);
		// The calendar is shifted by 12 in field 5 before year and month are read, then shifted
		// back so the caller's calendar ends unchanged.
		paramCalendar.add(5, 12);
		int i = paramCalendar.get(1);
		// Adding one and zero-padding gives a two-digit month, e.g. 3 becomes "03". It is appended
		// to the year to form the yyyyMM prefix.
		int j = 1 + paramCalendar.get(2);
		String str1;
		String str2;
		String str3;
		if (j < 10)
			str1 = "0" + j;
		else
			str1 = "" + j;
		str2 = i + str1;
		paramCalendar.add(5, -12);
		List<ReminderRecord> localList = remindDb.queryMonth(str2,
				RemindAction.DATE_COLUMN);
		// Count the local reminders of each day of the month
		for (int k = 0; k <= 31; k++) {
			if (k < 10)
				str3 = str2 + "0" + k;
			else
				str3 = str2 + k;
			int m = 0;
			for (int n = 0; n < localList.size(); n++) {
				if (str3.equals(localList.get(n).getStartDate())
						&& localList.get(n).getSource()
								.equals(getString(R.string.remind_source_local)))
					m++;
			}
			countsByDate.put(str3, m);
		}
	}

	@Override
	protected final void onDataRefresh() {
		Bundle localBundle = new Bundle();
		localBundle
				.putString("exactMonth", DateUtil.formatMonth(displayYear, 1 + displayMonth));
		localBundle.putString("comeType", "calendar");
		Intent localIntent = new Intent(context,
				RemindDisplayByMonthActivity.class);
		localIntent.putExtras(localBundle);
		startActivity(localIntent);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		sessionHelper = AppSettings.getInstance();
		AppSettings.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sessionHelper.removeActivity(this);
	}
}
