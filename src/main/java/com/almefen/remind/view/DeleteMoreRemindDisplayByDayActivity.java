/*
 * Shows one day's reminders, starting from the yyyyMMdd day in the exactDay extra. onCreate fills
 * the list through RemindListController.showDeletableList, wires the previous and next buttons,
 * and labels the date in yyyy.MM.dd form. showPreviousMonth and showNextMonth parse currentDay,
 * move it by one and pass the result to showDay. showDay updates currentDay, the date label, the
 * today hint and the list together.
 */
package com.almefen.remind.view;

import android.os.Bundle;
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

public class DeleteMoreRemindDisplayByDayActivity extends FlingActivity {

	/**
	 * The day on screen as yyyyMMdd. showDay and the step methods depend on its first eight
	 * characters having that form.
	 */
	String currentDay;

	Bundle extras;
	boolean enabled;
	private TextView todayHint;
	/**
	 * The hint text from the layout, saved before it is overwritten so showDay can put it back
	 * when today is shown again.
	 */
	private CharSequence todayHintDefault;
	private TextView dateLabel;
	Button prevDayButton;
	private String todayDate;
	private Button nextDayButton;
	RemindListController remindListController;
	private ListView remindList;
	private String formattedDate;
	boolean pending;
	/**
	 * Parallel to viewIds: the key at each index is shown in the view whose id sits at the same
	 * index. Both arrays hold seven entries.
	 */
	private String[] fieldKeys;
	private int[] viewIds;
	AppSettings sessionHelper;

	public DeleteMoreRemindDisplayByDayActivity() {
		enabled = true;
		currentDay = "";
		pending = true;
	}

	/**
	 * Cuts the date at 0-4, 4-6 and 6-8 to build yyyy.MM.dd, so the input must have at least eight
	 * characters.
	 */
	private void showDay(String date) {
		currentDay = date;
		formattedDate = (new StringBuilder(
				String.valueOf(date.substring(0, 4)))).append(".").append(
				date.substring(4, 6)).append(".").append(date.substring(6, 8))
				.toString();
		// Compared in the dotted form, so the today label must use the same yyyy.MM.dd layout. The
		// hint is set for other days and restored to its layout text for today.
		if (!todayDate.equals(formattedDate))
			todayHint.setText(getString(2131361931));
		else
			todayHint.setText(todayHintDefault);
		dateLabel.setText(formattedDate);
		// Days reached by stepping are listed through showList with the row layout and the
		// seven-key mapping. The first day in onCreate uses showDeletableList instead.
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
	 * Expects an exactDay extra. The activity registers with AppSettings here and unregisters in
	 * onDestroy.
	 */
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(2130903046);
		extras = getIntent().getExtras();
		currentDay = extras.getString("exactDay");
		sessionHelper = AppSettings.getInstance();
		AppSettings.addActivity(this);
		remindList = (ListView) findViewById(R.id.remind_list);
		remindListController = new RemindListController(this, remindList,
				"day");
		fieldKeys = (new String[] { "id", "trueId", "title", "clockImage",
				"time", "timeLength", "fileLength" });
		viewIds = new int[] { R.id.ID, R.id.TRUE_ID, R.id.TITLE, R.id.CLOCK,
				R.id.TIME, R.id.TIME_LENGTH, R.id.FILE_LENGTH };
		remindListController.showDeletableList(currentDay);
		prevDayButton = (Button) findViewById(R.id.remind_prev);
		nextDayButton = (Button) findViewById(R.id.remind_next);
		prevDayButton.setOnClickListener(new PrevDayClickListener(this));
		nextDayButton.setOnClickListener(new NextDayClickListener(this,
				getBaseContext()));
		formattedDate = (new StringBuilder(String.valueOf(currentDay.toString()
				.substring(0, 4)))).append(".")
				.append(currentDay.toString().substring(4, 6)).append(".")
				.append(currentDay.toString().substring(6, 8)).toString();
		todayHint = (TextView) findViewById(R.id.today_hint);
		todayHintDefault = todayHint.getText();
		dateLabel = (TextView) findViewById(R.id.date_label);
		todayDate = DateUtil.getTodayLabel();
		// Only the non-today case is set here, since the hint still holds its layout text.
		if (!todayDate.equals(formattedDate))
			todayHint.setText(getString(2131361931));
		dateLabel.setText(formattedDate);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sessionHelper.removeActivity(this);
	}

}
