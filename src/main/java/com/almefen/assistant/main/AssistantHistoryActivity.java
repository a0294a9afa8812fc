/*
 * Shows the widget history as a list: it reads the shared list stored under the global key
 * "GKEY_OBJ_WIDGET_LIST", wraps it in a HistoryAdapter bound to this activity, and attaches that
 * adapter to the main list view.
 */
package com.almefen.assistant.main;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.almefen.common.view.UmengActivity;
import com.almefen.widget.controls.HistoryAdapter;

import java.util.ArrayList;

public class AssistantHistoryActivity extends UmengActivity{
	private ListView listView;
	private HistoryAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, because Android rejects window
		// features requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);
		
		ArrayList widgetList = (ArrayList)this.getGlobalObject("GKEY_OBJ_WIDGET_LIST");
		this.listView = (ListView)this.findViewById(R.id.ListViewMain);
		this.adapter = new HistoryAdapter(widgetList, this);
		
		this.listView.setAdapter(adapter);
	}
}
