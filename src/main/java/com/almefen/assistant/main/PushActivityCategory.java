/*
 * Lists the push log entries for one content id, with the title taken from the launching intent.
 * setupAdapter builds a new PushLogAdapter over pushLogs; it is used both at creation and when a
 * new intent arrives. A receiver for the push data change broadcast is registered in onCreate and
 * removed in onDestroy. The adapter is released when it is replaced and when the activity is
 * destroyed.
 */
package com.almefen.assistant.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.push.adapter.PushLogAdapter;
import com.almefen.common.config.AppConfig;

import java.util.List;

public class PushActivityCategory extends Activity{
	private TextView titleTextView;
	AppConfig appData;
	private Button backButton;
	private ListView listView;
	private String title;
	List pushLogs;
	PushLogAdapter adapter;
	/**
	 * Starts empty; a present intent overwrites it with the "contentID" extra, which is null if
	 * that extra is absent.
	 */
	String contentId="";
	Handler handler=new CategoryHandler(this);
	BroadcastReceiver receiver=new CategoryChangeReceiver(this);
	
	/**
	 * Shared by onCreate and onNewIntent; each call attaches a brand-new adapter and listener.
	 */
	final void setupAdapter(){
		adapter=new PushLogAdapter(pushLogs,appData);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setOnChangeListener(new CategoryAdapterChangeListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903125);
		listView=(ListView)findViewById(2131558700);
		titleTextView=(TextView)findViewById(2131558699);
		
		Intent intent = getIntent();
		if(intent!=null){
			contentId=intent.getStringExtra("contentID");
			title=intent.getStringExtra("title");
		}
		titleTextView.setText(title);
		appData=new AppConfig(getApplicationContext());
		
		// Only log rows matching contentId are shown.
		pushLogs=appData.getPushLogDB().queryByContentId(contentId);
		setupAdapter();
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.almefen.assistant.PUSH_DATACHANGE");
		
		registerReceiver(receiver, intentFilter);
		
		backButton=(Button)findViewById(2131558698);
		backButton.setOnClickListener(new CategoryBackListener(this));
	}
	
	@Override
	protected void onDestroy() {
		if(adapter!=null){
			adapter.release();
		}
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if(intent!=null){
			contentId=intent.getStringExtra("contentID");
			title=intent.getStringExtra("title");
		}
		titleTextView.setText(title);
		// The list is queried again for the new content id, replacing the list the old adapter was
		// built on.
		pushLogs=appData.getPushLogDB().queryByContentId(contentId);
		// The old adapter is released only after the new one is attached, so the list never shows
		// a released adapter.
		PushLogAdapter oldAdapter=adapter;
		setupAdapter();
		if(oldAdapter!=null){
			oldAdapter.release();
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
