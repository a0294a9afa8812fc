/*
 * Lists the reminders of the current day using RemindListHelper in its main mode. The day is read
 * once from DateUtil in onCreate, and the list is reloaded from that stored day on each resume.
 */
package com.almefen.remind.view;

import android.os.Bundle;
import android.widget.ListView;

import com.almefen.common.util.AppSettings;
import com.almefen.common.util.DateUtil;
import com.almefen.common.view.BaseActivity;
import com.almefen.remind.control.RemindListHelper;

public class RemindActivity extends BaseActivity {

	boolean enabled;
	private RemindListHelper remindController;
	private ListView remindList;
	private String today;
	String label;
	private String[] fieldKeys;
	private int[] viewIds;
	private AppSettings sessionHelper;

	public RemindActivity() {
		enabled = true;
		today = "";
		label = "";
	}

	/**
	 * Reloads the list for today with the row layout and the seven-key mapping. Both arrays must
	 * be set first, as onCreate does before its first call.
	 */
	private void refreshList() {
		remindController.showList(today, Integer.valueOf(2130903141),
				fieldKeys, viewIds);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(2130903140);
		sessionHelper = AppSettings.getInstance();
		AppSettings.addActivity(this);
		remindList = (ListView) findViewById(R.id.remind_main_list);
		remindController = new RemindListHelper(this, remindList, "main");
		fieldKeys = (new String[] { "id", "trueId", "title", "clockImage",
				"time", "remindStyle", "fileLength" });
		viewIds = new int[] { R.id.ID, R.id.TRUE_ID, R.id.TITLE, R.id.CLOCK,
				R.id.TIME, R.id.TIME_LENGTH, R.id.FILE_LENGTH };
		today = DateUtil.getToday();
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sessionHelper.removeActivity(this);
	}

	/**
	 * onResume follows onCreate, so the list is loaded twice on start. The reload refreshes it
	 * after the user returns from another screen.
	 */
	@Override
	protected void onResume() {
		refreshList();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
