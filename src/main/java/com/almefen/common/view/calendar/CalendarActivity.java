/*
 * Abstract month-calendar screen that lays out a row of weekday names over a fixed 6-by-7 grid of
 * day cells. It fills the 42 cells with consecutive dates, starting from the week that holds the
 * first of the shown month. Month navigation changes displayMonth and displayYear and resets the
 * shared displayed calendar to day 1 of that month. alignToWeekStart then steps it back to the
 * grid's first day, and refreshCells walks gridCalendar forward one day per cell, setting flags
 * and event counts while subclasses supply the callbacks.
 */
package com.almefen.common.view.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.common.db.DatabaseHelper;
import com.almefen.common.util.AppSettings;
import com.almefen.common.util.DateUtil;
import com.almefen.common.view.FlingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

public abstract class CalendarActivity extends FlingActivity {
	protected Context context;
	private AppSettings settings;
	/**
	 * Holds the 42 day cells in row-major order, the same order refreshCells walks the dates, so
	 * index 0 is the grid's first day.
	 */
	private ArrayList dayCells = new ArrayList();
	private LinearLayout currentWeekRow;
	/**
	 * Between refreshes this sits on day 1 of the shown month; during a refresh it is moved back
	 * to the grid's first day, which may lie in the previous month.
	 */
	private Calendar displayed = Calendar.getInstance();
	private Calendar today = Calendar.getInstance();
	private Calendar gridCalendar = Calendar.getInstance();
	/**
	 * A time of 0 milliseconds is read as no selection, both for highlighting a cell and for
	 * choosing the start month in onCreate.
	 */
	Calendar selectedDate = Calendar.getInstance();
	LinearLayout calendarContainer = null;
	Button monthButton = null;
	private int firstDayOfWeek = Calendar.SUNDAY;

	/**
	 * Seven cell widths, one full week row; the month button width is derived from it.
	 */
	private static final int ROW_WIDTH = CalendarDimens.cellWidth * 7;

	protected int displayMonth = 0;
	protected int displayYear = 0;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	private RectF cellBounds = new RectF();
	private TextView titleView;
	private Button todayButton;
	private DatabaseHelper databaseHelper;
	/**
	 * Maps a DateUtil.formatDate key to an Integer event count; dates without a key show a count
	 * of 0.
	 */
	protected Hashtable countsByDate = new Hashtable();

	private CellClickListener cellListener = new CalendarCellListener(this);

	/**
	 * Left-pads single-character numbers with a zero, so 3 becomes "03" while 12 stays "12".
	 */
	private static String padTwoDigits(int digits) {
		String text = "" + digits;
		if (text.length() == 1) {
			text = "0" + text;
		}
		return text;
	}

	/**
	 * Builds the title as year, the year suffix string, the two-digit one-based month and the
	 * month suffix; month index 0 is shown as "01".
	 */
	private void updateTitle(int month, int year) {
		StringBuilder sb = new StringBuilder();

		sb.append(year).append(getString(R.string.year));
		sb.append(padTwoDigits(month+1));
		sb.append(getString(R.string.month));
		String html = sb.toString();

		titleView.setText(html);
		titleView.setTextSize(14);
		titleView.setTextColor(Color.BLACK);
	}

	/**
	 * The header labels depend on firstDayOfWeek and must agree with the offset used in
	 * alignToWeekStart; dayCells is cleared so its indices match the new grid.
	 */
	private void buildGrid(LinearLayout gridContainer) {
		LinearLayout row = newRow();
		for (int i = 0; i < 7; i++) {
			WeekHeaderView header = new WeekHeaderView(this, this,
					CalendarDimens.cellWidth, CalendarDimens.headerHeight);
			header.setLabel(WeekdayNames.getName(i, firstDayOfWeek));
			row.addView(header);
		}
		gridContainer.addView(row);
		dayCells.clear();
		for (int i = 0; i < 6; i++) {
			currentWeekRow = newRow();
			for (int j = 0; j < 7; j++) {
				DayCellView cell = new DayCellView(this, CalendarDimens.cellWidth,
						CalendarDimens.cellHeight);
				cell.setCellClickListener(cellListener);
				dayCells.add(cell);
				currentWeekRow.addView(cell);
			}
			gridContainer.addView(currentWeekRow);
		}
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(this);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(params);
		row.setOrientation(LinearLayout.HORIZONTAL);
		return row;
	}

	/**
	 * Copies displayed into gridCalendar, then for each cell derives the date, flags and count and
	 * advances one day. Returns the cell whose date equals selectedDate, or null when that date is
	 * outside the 42 shown days or no selection is set.
	 */
	private DayCellView refreshCells() {
		DayCellView selectedCellView = null;
		boolean hasSelection = selectedDate.getTimeInMillis() != 0;
		int selY = selectedDate.get(Calendar.YEAR);
		int selM = selectedDate.get(Calendar.MONTH);
		int selD = selectedDate.get(Calendar.DATE);

		gridCalendar.setTimeInMillis(displayed.getTimeInMillis());

		// Subclasses receive the grid's first date here; the same Calendar object is advanced by
		// the loop afterwards.
		onDateSelected(gridCalendar);

		for (int i = 0; i < dayCells.size(); i++) {
			int y = gridCalendar.get(Calendar.YEAR);
			int m = gridCalendar.get(Calendar.MONTH);
			int d = gridCalendar.get(Calendar.DATE);
			int dayOfWeek = gridCalendar.get(Calendar.DAY_OF_WEEK);

			String datekey = DateUtil.formatDate(y, m, d);
			int EventCount = 0;
			DayCellView cell = (DayCellView) dayCells.get(i);

			if (countsByDate.containsKey(datekey)) {
				EventCount = (Integer) countsByDate.get(datekey);
			}

			boolean isToday = false;
			if (today.get(Calendar.YEAR) == y && today.get(Calendar.MONTH) == m
					&& today.get(Calendar.DATE) == d) {
				isToday = true;
			}

			// Saturdays, Sundays and January 1 are marked as holidays; no other date is.
			boolean isHoliday = false;
			if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
				isHoliday = true;
			}
			if (m == Calendar.JANUARY && d == 1) {
				isHoliday = true;
			}

			cell.setDate(y, m, d, isToday, isHoliday, displayMonth, dayOfWeek,
							EventCount);

			if (hasSelection && selD == d && selM == m && selY == y) {
				selectedCellView = cell;
			}

			gridCalendar.add(Calendar.DATE, 1);
		}
		currentWeekRow.invalidate();
		return selectedCellView;
	}

	/**
	 * Records the shown month and year before displayed moves, since the move can cross into the
	 * previous month. It then goes to day 1 and steps back by that day's offset from
	 * firstDayOfWeek: with a Sunday start and the 1st on a Wednesday (DAY_OF_WEEK 4) the offset is
	 * 3, so the grid begins on the preceding Sunday.
	 */
	private void alignToWeekStart() {
		int dow = 0;
		displayMonth = displayed.get(Calendar.MONTH);
		displayYear = displayed.get(Calendar.YEAR);
		displayed.set(Calendar.DATE, 1);
		String ym = gridCalendar.get(Calendar.YEAR) + "/"
				+ (gridCalendar.get(Calendar.MONTH) + 1);
		monthButton.setText(ym);
		selectedYear = gridCalendar.get(Calendar.YEAR);

		if (firstDayOfWeek == Calendar.MONDAY) {
			// With a Monday start, a 1st falling on Sunday gives 1 - 2 = -1, which is mapped to a
			// 6-day step back to the previous Monday.
			dow = displayed.get(Calendar.DAY_OF_WEEK) - 2;
			if (dow < 0) {
				dow = 6; // käytetään edellisen viikon dateja
			}
		}

		if (firstDayOfWeek == Calendar.SUNDAY) {
			dow = displayed.get(Calendar.DAY_OF_WEEK) - 1;
			if (dow < 0) {
				dow = 6; // käytetään edellisen viikon dateja
			}
		}
		displayed.add(Calendar.DAY_OF_WEEK, -dow);
	}

	private void refreshCalendar() {
		alignToWeekStart();
		DayCellView selectedCell = refreshCells();
	}

	final void loadSelectedDate() {
		selectedYear = selectedDate.get(Calendar.YEAR);
		selectedMonth = selectedDate.get(Calendar.MONTH);
		selectedDay = selectedDate.get(Calendar.DATE);

		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		final Editor edit = preferences.edit();

	}

	/**
	 * Steps back one month, wrapping January (0) to December (11) of the previous year, so 0/2024
	 * becomes 11/2023.
	 */
	@Override
	protected final void showPreviousMonth() {
		displayMonth -= 1;
		if (displayMonth == -1) {
			displayMonth = 11;
			displayYear -= 1;
		}

		// Day 1 is set before the month so that a day such as the 31st cannot overflow into the
		// following month when the target month is shorter.
		displayed.set(Calendar.DATE, 1);
		displayed.set(Calendar.MONTH, displayMonth);
		displayed.set(Calendar.YEAR, displayYear);
		refreshCalendar();
		updateTitle(displayMonth, displayYear);
		// refreshCalendar left displayed on the grid's first day; resetting it to day 1 of the
		// shown month keeps the next alignment on the right month.
		displayed.set(Calendar.DATE, 1);
		displayed.set(Calendar.MONTH, displayMonth);
		displayed.set(Calendar.YEAR, displayYear);
	}
	
	protected abstract void onDateStringSelected(String date);
	protected abstract void onDateSelected(Calendar date);
	/**
	 * Mirrors showPreviousMonth, wrapping December (11) to January (0) of the next year.
	 */
	@Override
	protected final void showNextMonth() {
		displayMonth += 1;
		if (displayMonth == 12) {
			displayMonth = 0;
			displayYear += 1;
		}

		displayed.set(Calendar.DATE, 1);
		displayed.set(Calendar.MONTH, displayMonth);
		displayed.set(Calendar.YEAR, displayYear);
		refreshCalendar();
		updateTitle(displayMonth, displayYear);
		displayed.set(Calendar.DATE, 1);
		displayed.set(Calendar.MONTH, displayMonth);
		displayed.set(Calendar.YEAR, displayYear);
	}

	protected abstract void onDataRefresh();

	/**
	 * Builds the title, month button and grid, then sets today and displayed; the cells are first
	 * filled in onStart, after this setup.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.knowledge_calendar);

		context = this.getBaseContext();
		settings = AppSettings.getInstance();
		AppSettings.init(this);
		databaseHelper = new DatabaseHelper(this.getBaseContext());
		CalendarInitializer runnable = new CalendarInitializer(this);
		runnable.start();

		selectedYear = selectedDate.get(Calendar.YEAR);
		selectedMonth = selectedDate.get(Calendar.MONTH);
		selectedDay = selectedDate.get(Calendar.DATE);
		LinearLayout titleBar = (LinearLayout) findViewById(R.id.calendar_title_row);
		calendarContainer = (LinearLayout) findViewById(R.id.calendar);
		calendarContainer.setPadding(0, 0, 0, 0);
		int buttonWidth = ROW_WIDTH - 160;
		Button button = new Button(this);
		button.setText("");
		LayoutParams params = new LinearLayout.LayoutParams(buttonWidth,
				LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(params);
		monthButton = button;
		monthButton.setTextColor(Color.BLACK);

		titleView = new TextView(this);
		titleView.setPadding(10, 5, 0, 5);
		titleView.setWidth(CalendarDimens.titleWidth);
		titleView.setTextSize(14.0f);
		titleView.setTextColor(Color.BLACK);

		String country = this.getResources().getConfiguration().locale.getCountry();

		StringBuilder sb = new StringBuilder();

		sb.append(selectedYear).append(getString(R.string.year));
		sb.append(padTwoDigits(selectedMonth + 1));
		sb.append(getString(R.string.month));
		String html = sb.toString();
		titleView.setText(html);
		titleBar.addView(titleView);

		buildGrid(calendarContainer);
		View calendarFooterRow = findViewById(R.id.calendar_footer_row);
		todayButton = (Button) findViewById(R.id.footer_TodayButton);

		todayButton.setOnClickListener(new TodayClickListener(this));
	    
		LinearLayout cal = (LinearLayout) findViewById(R.id.calendar_body);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 50);

		cal.invalidate();
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.knowledge_calendar_hybrid_title);

		today.setTimeInMillis(System.currentTimeMillis());
		today.setFirstDayOfWeek(firstDayOfWeek);

		if (selectedDate.getTimeInMillis() == 0) {
			displayed.setTimeInMillis(System.currentTimeMillis());
			displayed.setFirstDayOfWeek(firstDayOfWeek);
		} else {
			displayed.setTimeInMillis(selectedDate.getTimeInMillis());
			displayed.setFirstDayOfWeek(firstDayOfWeek);
		}
		displayed = displayed;
	}

	/**
	 * Runs on each start, so the grid is realigned and refilled every time the screen becomes
	 * visible, and the selected cell, if shown, takes focus.
	 */
	public void onStart() {
		super.onStart();
		alignToWeekStart();
		DayCellView selectedCell = refreshCells();
		loadSelectedDate();
		if (selectedCell != null) {
			selectedCell.requestFocus();
		}
		updateTitle(displayMonth, displayYear);
		displayed.set(Calendar.DATE, 1);
		displayed.set(Calendar.MONTH, displayMonth);
		displayed.set(Calendar.YEAR, displayYear);
	}

	protected void onStop() {
		super.onStop();
	}
}
