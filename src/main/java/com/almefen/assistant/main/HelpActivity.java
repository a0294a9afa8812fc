/*
 * Help screen that fills an expandable list from HelpListAdapter and sends the back button to
 * HelpRefreshListener. The group click and group expand listeners are created anew on each resume,
 * each bound to this activity, and the list then takes focus both by key and in touch mode.
 */
package com.almefen.assistant.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.almefen.common.view.HelpListAdapter;

/****
 * 小智帮助
 */

public class HelpActivity extends Activity{
	ExpandableListView expandableListView;
	HelpListAdapter adapter;
	private Button backButton;
	int expandedGroup=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_template);
		
		adapter=new HelpListAdapter(this);
		expandableListView=(ExpandableListView)this.findViewById(R.id.help_expandable_listView);
		expandableListView.setAdapter(adapter);
		
		backButton = (Button)findViewById(R.id.common_back_btn);
		backButton.setOnClickListener(new HelpRefreshListener(this));
		

	}

	@Override
	protected void onResume() { 
		super.onResume();

		// Setting these in onResume replaces the previous listeners each time the screen returns
		// to the front.
		expandableListView.setOnGroupClickListener(new GroupClickListener(this));
		expandableListView.setOnGroupExpandListener(new GroupExpandListener(this));

		expandableListView.setFocusable(true);
		expandableListView.requestFocus();
		expandableListView.setFocusableInTouchMode(true);		

	}
}
