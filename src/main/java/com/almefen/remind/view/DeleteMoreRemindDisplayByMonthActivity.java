/*
 * Month view of reminders in the delete-more layout, configured through the inherited setupList.
 * It passes the reminder table, its key and date columns, and the look-at, ES and this class as
 * targets. The back key replaces this screen with RemindDisplayByMonthActivity for the same
 * exactMonth.
 */
package com.almefen.remind.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.almefen.common.model.ListItemSource;
import com.almefen.common.util.ListHelper;
import com.example.remind.view.RemindESActivity;
import com.example.remind.view.RemindLookAtActivity;
import com.almefen.common.view.DeleteMoreDisplayByMonthActivity;
import com.almefen.remind.data.RemindAction;
import com.almefen.remind.data.RemindCallback;

public class DeleteMoreRemindDisplayByMonthActivity extends
		DeleteMoreDisplayByMonthActivity {
	private ListView monthList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RemindCallback callback = RemindCallback
				.getInstance(getBaseContext());
		monthList = ((ListView) findViewById(R.id.month_list));
		ListItemSource listItemsource = new ListItemSource(this);
		setupList(callback, this, monthList, listItemsource,
				RemindLookAtActivity.class,
				RemindESActivity.class,
				DeleteMoreRemindDisplayByMonthActivity.class,
				RemindAction.REMIND_TABLE, RemindAction.KEY_COLUMN,
				RemindAction.DATE_COLUMN,
				new ListHelper(), "month", Boolean.valueOf(true));
	}

	/**
	 * Back finishes this screen and opens the plain month view with exactMonth and comeType set to
	 * calendar. false is returned for every key, including back, so no key is reported as
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("exactMonth", exactMonth);
			bundle.putString("comeType", "calendar");
			intent.setClass(ownerActivity, RemindDisplayByMonthActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		return false;
	}
}
