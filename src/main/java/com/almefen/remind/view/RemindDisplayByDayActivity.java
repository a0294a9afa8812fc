/*
 * Shows the reminders of one day, taken as yyyyMMdd from the exactDay extra, with a date label and
 * a hint that marks days other than today. showPreviousMonth and showNextMonth move that day by
 * one and go through showDay, which keeps currentDay, the label, the hint and the list in step.
 * The options menu's more_delete item hands the same day to DeleteMoreRemindDisplayByDayActivity
 * and closes this screen.
 */
package com.almefen.remind.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.common.util.AppSettings;
import com.almefen.common.util.DateUtil;
import com.almefen.common.view.FlingActivity;
import com.almefen.remind.control.RemindListController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RemindDisplayByDayActivity extends FlingActivity {
	boolean enabled;
	/**
	 * The day on screen as yyyyMMdd. Every method that reads it cuts or parses its first eight
	 * characters.
	 */
	private String currentDay;
	private TextView todayHint;
	/**
	 * The layout's hint text, kept so showDay can restore it when navigation returns to today.
	 */
	private CharSequence todayHintDefault;
	private TextView dateLabel;
	private Button nextDayButton;
	private RemindListController remindListController;
	private ListView remindList;
	private String formattedDate;
	private String todayDate;
	private String[] fieldKeys;
	/**
	 * Parallel to fieldKeys: index i of each array pairs a data key with the view that shows it.
	 */
	private int[] viewIds;
	AppSettings sessionHelper;

	public RemindDisplayByDayActivity() {
		enabled = true;
		currentDay = "";
	}

	/**
	 * Rebuilds the dotted label from the eight-digit day, so the input needs at least eight
	 * characters. The list is reloaded with the same row layout and mapping as in onCreate.
	 */
	private void showDay(String date) {
		currentDay = date;
		formattedDate = (date.substring(0, 4)) + "." + (date.substring(4, 6))
				+ "." + (date.substring(6, 8));
		// Compared in the dotted form against the today label. The hint is set for other days
		// and the layout's own hint is put back for today.
		if (!todayDate.equals(formattedDate))
			todayHint.setText(getString(2131361931));
		else
			todayHint.setText(todayHintDefault);
		dateLabel.setText(formattedDate);
		remindListController.showList(date, Integer.valueOf(2130903141),
				fieldKeys, viewIds);
	}

	/**
	 * Parses currentDay, steps it back by one in Calendar field 5 and formats it with the same
	 * pattern, so showDay gets the yyyyMMdd shape again.
	 */
	@Override
	protected final void showPreviousMonth() {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = fmt.parse(currentDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(5, -1);
		showDay(fmt.format(calendar.getTime()));
	}

	/**
	 * Mirror of showPreviousMonth with a step of plus one. Calendar carries the change into the
	 * month and year when needed.
	 */
	@Override
	protected final void showNextMonth() {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = fmt.parse(currentDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(5, 1);
		showDay(fmt.format(calendar.getTime()));
	}

	/**
	 * The extras bundle must contain exactDay. showDay needs todayDate, todayHint and dateLabel,
	 * which are set only here.
	 */
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(2130903045);
		currentDay = getIntent().getExtras().getString("exactDay");
		sessionHelper = AppSettings.getInstance();
		AppSettings.addActivity(this);
		remindList = (ListView) findViewById(R.id.remind_list);
		remindListController = new RemindListController(this, remindList,
				"day");
		fieldKeys = (new String[] { "id", "trueId", "title", "clockImage",
				"time", "timeLength", "fileLength" });
		viewIds = new int[] { R.id.ID, R.id.TRUE_ID, R.id.TITLE, R.id.CLOCK,
				R.id.TIME, R.id.TIME_LENGTH, R.id.FILE_LENGTH };
		remindListController.showList(currentDay, Integer.valueOf(2130903141),
				fieldKeys, viewIds);
		nextDayButton = (Button) findViewById(R.id.day_next);
		nextDayButton.setOnClickListener(new NextButtonClickListener(this));
		formattedDate = (currentDay.toString().substring(0, 4)) + "."
				+ currentDay.toString().substring(4, 6) + "."
				+ currentDay.toString().substring(6, 8);
		todayHint = (TextView) findViewById(R.id.today_hint);
		todayHintDefault = todayHint.getText();
		dateLabel = (TextView) findViewById(R.id.date_label);
		todayDate = DateUtil.getTodayLabel();
		// Only the non-today case needs setting, since the hint still holds its layout text.
		if (!todayDate.equals(formattedDate))
			todayHint.setText(getString(2131361931));
		dateLabel.setText(formattedDate);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		getMenuInflater().inflate(2131492865, paramMenu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sessionHelper.removeActivity(this);
	}

	/**
	 * more_delete opens the deletable day view for currentDay and finishes this one. Every item,
	 * handled or not, is still passed to the superclass, and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		switch (paramMenuItem.getItemId()) {
		case R.id.more_delete:
			Bundle localBundle = new Bundle();
			localBundle.putString("exactDay", currentDay);
			Intent localIntent = new Intent(this,
					DeleteMoreRemindDisplayByDayActivity.class);
			localIntent.putExtras(localBundle);
			startActivity(localIntent);
			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(paramMenuItem);
	}
}
