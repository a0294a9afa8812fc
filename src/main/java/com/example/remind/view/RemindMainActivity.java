/*
 * Shows the stored reminders in a list and offers an edit mode in which rows show check boxes and
 * checked reminders can be deleted together with their alarms. Each onResume calls loadReminders,
 * which reads all records through the DAO, builds a matching all-false selected array and hands
 * the list to the inner adapter. The adapter builds each row from the record's type and remind
 * time, and reads editMode and selected from the activity. setEditMode swaps the edit bar, title
 * and action button and redraws every row, and back leaves edit mode before closing the screen.
 */
package com.example.remind.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.example.remindlib.vo.AlarmRecord;
import com.example.remind.R;
import com.example.remind.adapter.ReminderBaseAdapter;
import com.callator.base.common.utl.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RemindMainActivity extends BaseActivity {
	private ViewGroup editBar;

	private Button deleteButton;

	private Button cancelButton;

	private ImageButton actionButton;

	private ListView listView;

	/**
	 * One flag per entry of reminders, at the same index; loadReminders replaces it with a new
	 * all-false array of the list's size.
	 */
	boolean[] selected;

	/**
	 * Read by bindHolder to choose check box or arrow for each row, and by onBackPressed.
	 */
	boolean editMode;

	private Context context;

	private TextView titleView;

	ReminderAdapter adapter;

	List<AlarmRecord> reminders = new ArrayList<AlarmRecord>();

	RemindDao reminderDao;

	/**
	 * Created once in onCreate; deleteSelected cancels alarms through the static cancelAlarm
	 * instead.
	 */
	AlarmClockSetting alarmHelper;

	/**
	 * 设置编辑模式
	 */
	final void setEditMode(boolean isEnable) {
		// Needs adapter set, which loadReminders does on resume. Entering slides the bar in with
		// edit_bar_in and starts with delete disabled; leaving hides the bar at once. Both
		// branches notify the adapter so every row rebinds its check box.
		if (isEnable) {
			editMode = true;
			editBar.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.edit_bar_in);
			editBar.startAnimation(anim);
			actionButton.setVisibility(View.INVISIBLE);
			titleView.setText("编辑模式");
			adapter.notifyDataSetChanged();
			deleteButton.setEnabled(false);
		} else {
			editMode = false;
			editBar.setVisibility(View.GONE);
			titleView.setText("提醒");
			actionButton.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * 删除所有选中的提醒，并取消对应的闹钟
	 */
	final void deleteSelected() {
		// Index i in selected matches index i in reminders, so the record's id is deleted from the
		// DAO and its alarm cancelled using the id as a string. Neither the list nor selected is
		// rebuilt here; loadReminders does that.
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				int id = reminders.get(i).getId();
				reminderDao.delete(id);
				AlarmClockSetting.cancelAlarm(getApplicationContext(),
						String.valueOf(id));
			}
		}
	}

	/**
	 * 是否至少选中了一条提醒
	 */
	final boolean hasSelection() {
		// Stops at the first checked flag; an empty array returns false.
		boolean found = false;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				found = true;
				break;
			}
		}
		return found;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for loading the edit bar animation in setEditMode.
		context = this;

		// Android requires window features to be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_remind_main);

		actionButton = (ImageButton) findViewById(R.id.action_button);

		listView = (ListView) findViewById(R.id.remind_list);

		editBar = (ViewGroup) findViewById(R.id.edit_bar);
		// Stays hidden until setEditMode(true).
		editBar.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.title_text);

		deleteButton = (Button) findViewById(R.id.delete_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);

		deleteButton.setOnClickListener(new DeleteClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));

		actionButton.setOnClickListener(new EditClickListener(this));
		if (alarmHelper == null) {
			alarmHelper = new AlarmClockSetting();
		}
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	public final void loadReminders() {
		// DAO and adapter are each created once; later calls only swap the items and redraw. If
		// queryAll returns 3 records, selected becomes a new boolean[3] and any earlier checks are
		// dropped.
		if (reminderDao == null) {
			reminderDao = new RemindDao(getApplicationContext());
		}
		reminders = reminderDao.queryAll();
		selected = new boolean[reminders.size()];

		if (adapter == null) {
			adapter = new ReminderAdapter(getApplicationContext());
			listView.setAdapter(adapter);
		}
		adapter.setItems(reminders);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Overrides createHolder to look up a row's views into a ReminderHolder, and bindHolder to
	 * fill them for a position from items.
	 */
	final class ReminderAdapter extends ReminderBaseAdapter {
		private List<AlarmRecord> items;

		private Context context;

		final class ReminderHolder implements ReminderBaseHolder {

			ImageView leftIcon;
			ImageView typeIcon;
			TextView timeView;
			TextView titleView;
			CheckBox checkBox;
			ImageView arrowIcon;

		}

		public ReminderAdapter(Context context) {
			super(context, R.layout.item_remind);
			this.context = context;
		}

		public final void setItems(List<AlarmRecord> items) {
			this.items = items;
		}

		@Override
		protected final ReminderBaseHolder createHolder(View retView) {
			ReminderHolder holder = new ReminderHolder();
			holder.leftIcon = (ImageView) retView.findViewById(R.id.left_icon);
			holder.typeIcon = (ImageView) retView.findViewById(R.id.type_icon);
			holder.timeView = (TextView) retView.findViewById(R.id.item_time_text);
			holder.titleView = (TextView) retView.findViewById(R.id.item_title_text);
			holder.checkBox = (CheckBox) retView.findViewById(R.id.check_box);
			holder.arrowIcon = (ImageView) retView.findViewById(R.id.arrow_icon);

			return holder;
		}

		@Override
		protected final void bindHolder(ReminderBaseHolder h, final int position) {
			ReminderHolder holder = (ReminderHolder) h;
			AlarmRecord item = items.get(position);

			// Type 2 gets the special icon; every other type gets the normal one.
			if (item.getType() == 2) {
				holder.typeIcon.setImageResource(R.drawable.ic_remind_special);
			} else {
				holder.typeIcon.setImageResource(R.drawable.ic_remind_normal);
			}

			String time = "";
			// The first eight characters are the yyyyMMdd date and the next four the hour and
			// minute: a tail of 0930 gives time "09:30 ". If the tail is shorter, the exception is
			// swallowed, time stays empty and the title is not set.
			String day = item.getRemindTime();
			String da = day.substring(8);
			String dat = day.substring(0, 8);
			String title = item.getTitle();
			try {
				time = da.substring(0, 2) + ":" + da.substring(2, 4) + " ";
				holder.titleView.setText(title);
			} catch (Exception e) {
			}

			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			Date tod = null;
			try {
				Date d = df.parse(dat);
				// Today is formatted and parsed again to drop the time of day, so the difference
				// rounded over 86400000 ms is a whole number of days, even across a clock change.
				// Tomorrow gives 1 and shows "明天"; past days are negative and fall to default.
				tod = df.parse(df.format(new Date()));
				long ds = d.getTime()
						- tod.getTime();
				int days = (int) Math.round(ds / (1000d * 60 * 60 * 24));
				// Zero to three days ahead get named labels; anything else has its eight digits
				// rewritten as year年month月day日. On a ParseException dat keeps the raw digits.
				switch (days) {
				case 0:
					dat = "今天";
					break;
				case 1:
					dat = "明天";
					break;
				case 2:
					dat = "后天";
					break;
				case 3:
					dat = "大后天";
					break;

				default:
					try {
						String year = dat.substring(0, 4);
						String month = dat.substring(4, 6);
						String dayOfMonth = dat.substring(6, 8);
						dat = year + "年" + month + "月" + dayOfMonth + "日";

					} catch (Exception e) {
					}
					break;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.timeView.setText(dat + " " + time);
			// The check box is kept non-focusable in both modes, since a focusable child in a
			// ListView row stops the row's item click from firing.
			if (editMode) {
				holder.arrowIcon.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setFocusable(false);

				holder.checkBox.setChecked(selected[position]);
				
			} else {
				holder.checkBox.setVisibility(View.GONE);
				holder.checkBox.setFocusable(false);
				holder.arrowIcon.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public final int getCount() {
			// Before setItems runs, the list shows no rows.
			return items == null ? 0 : items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

	}

	@Override
	public void onBackPressed() {
		// Back in edit mode only leaves edit mode and stays on the screen.
		if (editMode) {
			setEditMode(false);
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume so records changed on other screens appear.
		loadReminders();
	}

}
