/*
 * Lists the categories for one content id, taken with a title from the launching intent's extras,
 * using CategoryDataManager and a CategoryAdapter. When the activity is brought back with a new
 * intent, onNewIntent reloads the title and categories and installs a new adapter after releasing
 * the old one. A PUSH_DATACHANGE receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.almefen.assistant.main.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class PushActivityCategory extends Activity {
	List<CategoryItem> items;
	CategoryAdapter adapter;
	private ListView listView;
	/**
	 * Starts empty. A launching intent without a contentID extra sets it to null.
	 */
	String contentId = "";
	private String title;
	private TextView titleView;

	Handler handler = new CategoryHandler(this);
	BroadcastReceiver receiver = new CategoryReceiver(this);

	CategoryDataManager dataManager;

	final void setupList() {
		adapter = new CategoryAdapter(items, getApplicationContext());

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		adapter.setCallback(new CategoryAdapterCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResource.AppLayout.push_category);

		listView = (ListView) findViewById(AppResource.AppId.category_list);
		titleView = (TextView) findViewById(AppResource.AppId.category_title);

		Intent intent = getIntent();
		if (intent != null) {
			contentId = intent.getStringExtra("contentID");
			title = intent.getStringExtra("title");
		}

		// A null title displays as empty text.
		titleView.setText(title);

		dataManager = CategoryDataManager.getInstance(getApplicationContext());
		items = dataManager.getCategories(contentId);

		setupList();

		listView.setOnItemClickListener(new CategoryItemClickListener(this));

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.almefen.assistant.PUSH_DATACHANGE");
		registerReceiver(receiver, filter);

		// backButton is declared lower in the class, which is fine for a field.
		backButton = (Button) findViewById(AppResource.AppId.category_back);
		backButton.setOnClickListener(new CategoryBackClickListener(this));

	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private Button backButton;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// getIntent is not updated by this callback, so the new extras are read from the argument.
		if (intent != null) {
			contentId = intent.getStringExtra("contentID");
			title = intent.getStringExtra("title");
		}

		titleView.setText(title);

		items = dataManager.getCategories(contentId);

		if (adapter != null) {
			// The old adapter is released before replacement, matching what onDestroy does with
			// the current one.
			adapter.release();
		}
		adapter = new CategoryAdapter(items, getApplicationContext());

		listView.setAdapter(adapter);

		adapter.setCallback(new CategoryAdapterCallback(this));

		// Called last, after the list has been rebuilt for the new content id.
		super.onNewIntent(intent);
	}
}
