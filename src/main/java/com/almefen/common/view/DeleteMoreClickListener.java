package com.almefen.common.view;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import com.almefen.common.data.ListDataSource;

/** The delete screen's confirm: deletes the checked records and shows the month again. */
class DeleteMoreClickListener implements View.OnClickListener {
	private final DeleteMoreDisplayByMonthActivity screen;
	private final ListDataSource dataSource;
	private final Activity activity;
	private final Class deleteActivityClass;

	DeleteMoreClickListener(DeleteMoreDisplayByMonthActivity screen, ListDataSource dataSource, String keyColumn,
			Boolean status, Activity activity, Class deleteActivityClass) {
		this.screen = screen;
		this.dataSource = dataSource;
		this.activity = activity;
		this.deleteActivityClass = deleteActivityClass;
	}

	public void onClick(View view) {
		ListView list = (ListView) screen.findViewById(com.almefen.assistant.R.id.month_list);
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < screen.listController.records.size(); i++) {
			if (checked.get(i)) {
				dataSource.delete(screen.listController.records.get(i).getId());
			}
		}
		activity.startActivity(new Intent(activity, deleteActivityClass).putExtras(screen.extras));
		screen.finish();
	}
}
