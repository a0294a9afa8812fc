/*
 * Shows push channels grouped by group name in an ExpandableListView. onCreate shows a progress
 * dialog and starts ConfigLoader with a callback given this activity. loadGroups parses
 * configManager's lines into PushItems and keeps those of type 0, grouped by getGroup. It then
 * builds a GroupAdapter and posts message 2 to the handler, or posts 3 when configManager is null.
 * Both paths dismiss the dialog.
 */
package com.almefen.assistant.main.push;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.base.config.CommandArguments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushSetActivity extends Activity {
	private Button backButton;

	ExpandableListView expandableList;
	GroupAdapter adapter;
	CommandArguments configManager;
	private ConfigLoader configLoader;
	ProgressDialog progressDialog;
	private Map<String, List<PushItem>> groupedConfigs = new HashMap<String, List<PushItem>>();
	Handler handler = new SetActivityHandler(this);
	
	public final void loadGroups() {
		if (configManager != null) {
			ArrayList<String> infos = configManager.getLines();

			// Starts at 1, so the first line is skipped. Example: 4 lines yield at most 3 items.
			for (int i = 1; i < infos.size(); i++) {
				PushItem config = new PushItem();
				config.parse(infos.get(i));
				if (config.getType() == 0) {
					// The first item of a group creates its list, and later ones append, so each
					// group keeps the order of the lines.
					if (!groupedConfigs.containsKey(config.getGroup())) {
						groupedConfigs.put(config.getGroup(),
								new ArrayList<PushItem>());
					}
					groupedConfigs.get(config.getGroup()).add(config);
				}
			}

			// The handler is passed into the adapter, and message 2 is posted right after the
			// adapter is built.
			adapter = new GroupAdapter(groupedConfigs,
					getApplicationContext(), handler);
			handler.sendEmptyMessage(2);

			progressDialog.dismiss();
		} else {
			handler.sendEmptyMessage(3);

			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResource.AppLayout.push_set);

		configLoader = new ConfigLoader(getApplicationContext());
		expandableList = (ExpandableListView) findViewById(AppResource.AppId.set_list);
		expandableList.setVisibility(View.VISIBLE);

		// Indeterminate and not cancelable, so it stays up until loadGroups dismisses it. Key
		// presses go to ProgressKeyListener.
		progressDialog = ProgressDialog.show(this, "获取数据", "正在获取配置....",
				true, false);
		progressDialog.setOnKeyListener(new ProgressKeyListener(this));

		configLoader.load(new ConfigLoadCallback(this));

		backButton = (Button) findViewById(AppResource.AppId.set_back);
		backButton.setOnClickListener(new SetBackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Cleared before the adapter is released. The map is the same one that was handed to the
		// adapter.
		groupedConfigs.clear();

		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
