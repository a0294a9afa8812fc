/*
 * Month list of reminders built by the inherited setupList from the reminder table and its key and
 * date columns. The look-at, ES, main and this class are passed as targets. The options menu comes
 * from remind_month, and its more_delete item swaps this screen for
 * DeleteMoreRemindDisplayByMonthActivity on the same month.
 */
package com.almefen.remind.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.almefen.common.model.ListItemSource;
import com.almefen.common.util.ListHelper;
import com.example.remind.view.RemindESActivity;
import com.example.remind.view.RemindLookAtActivity;
import com.example.remind.view.RemindMainActivity;
import com.almefen.common.view.DisplayByMonthActivity;
import com.almefen.remind.data.RemindAction;
import com.almefen.remind.data.RemindCallback;

public class RemindDisplayByMonthActivity extends DisplayByMonthActivity {

	private ListView monthList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RemindCallback callback = RemindCallback
				.getInstance(getBaseContext());

		monthList = ((ListView) findViewById(R.id.month_list));
		ListItemSource listItemsource = new ListItemSource(this);
		// Unlike the delete-more month view, RemindMainActivity is passed as well as the other
		// classes.
		setupList(callback, this, monthList, listItemsource,
				RemindLookAtActivity.class, RemindESActivity.class,
				RemindMainActivity.class,
				RemindDisplayByMonthActivity.class, RemindAction.REMIND_TABLE,
				RemindAction.KEY_COLUMN, RemindAction.DATE_COLUMN,
				new ListHelper(), "month",
				Boolean.valueOf(true));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.remind_month, menu);
		return true;
	}

	/**
	 * exactMonth and ownerActivity are inherited. The bundle carries the same two keys the delete
	 * view sends back when its back key returns here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.more_delete:
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putString("exactMonth", exactMonth);
			bundle.putString("comeType", "calendar");
			intent.setClass(ownerActivity,
					DeleteMoreRemindDisplayByMonthActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
