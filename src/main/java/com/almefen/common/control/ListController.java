package com.almefen.common.control;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.almefen.common.data.ListDataSource;
import com.almefen.common.model.ListItemSource;
import com.almefen.common.model.ReminderRecord;
import com.almefen.common.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Fills an older month list with the month's records from its data source. */
public class ListController {
	private final ListDataSource dataSource;
	private final ListItemSource itemSource;
	private final Activity activity;
	private final ListView listView;
	private final String dateColumn;
	public List<ReminderRecord> records = new ArrayList<ReminderRecord>();

	public ListController(ListDataSource dataSource, ListItemSource itemSource, Activity activity, ListView listView,
			String table, Class lookAtClass, Class editClass, Class deleteClass, String keyColumn, String dateColumn,
			DialogHelper dialogHelper, String type, Boolean status) {
		this.dataSource = dataSource;
		this.itemSource = itemSource;
		this.activity = activity;
		this.listView = listView;
		this.dateColumn = dateColumn;
	}

	/** The month's (yyyyMM) records, each in a row of the layout, the columns bound to the views. */
	public void showMonth(String month, Integer layout, String[] columns, int[] viewIds) {
		records = dataSource.queryMonth(month, dateColumn);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < records.size(); i++) {
			items.add(itemSource.item(i, records.get(i)));
		}
		listView.setAdapter(new SimpleAdapter(activity, items, layout, columns, viewIds));
	}

	/** The month's (yyyyMM) records by title, to be checked for deletion. */
	public void loadMonth(String month) {
		records = dataSource.queryMonth(month, dateColumn);
		List<String> titles = new ArrayList<String>();
		for (ReminderRecord record : records) {
			titles.add(record.getTitle());
		}
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, titles));
	}
}
