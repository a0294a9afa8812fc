/*
 * Shows the push channels from PushDataManager in a three-column grid. A placeholder item titled
 * 添加 is prepended at index 0. Click, long-click and adapter callbacks are separate classes
 * constructed with this activity. editMode changes what the back key does. A receiver for the
 * PUSH_OBJCHANGE broadcast is registered in onCreate, and onDestroy unregisters it and releases
 * the adapter.
 */
package com.almefen.assistant.main.push;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.base.prefs.PrefStore;
import com.callator.base.umeng.UmengActivity;

import java.util.List;

public class PushActivity extends UmengActivity {
	private GridView gridView;
	Button addButton;
	private Button settingButton;
    
	/**
	 * Defaults to 8 and is replaced by the launching intent's "type" extra, which also falls back
	 * to 8.
	 */
	private int type = 8;
	
	PushDataManager dataManager;
	List<PushItem> items;
	PushAdapter adapter;
	
	boolean editMode = false;
	
	Handler handler = new PushHandler(this);
	
	/**
	 * 网格初始化
	 */
	final void setupGrid() {
		// Call this only after items is loaded and the placeholder inserted, because the adapter
		// is built over that list.
		adapter = new PushAdapter(items, getApplicationContext());
		gridView.setAdapter(adapter);
		adapter.setCallback(new AdapterCallback(this));
		
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResource.AppLayout.push_grid);
		gridView=(GridView)findViewById(AppResource.AppId.grid);
		addButton=(Button)findViewById(AppResource.AppId.add_button);
		settingButton=(Button)findViewById(AppResource.AppId.setting_button);
		
		addButton.setOnClickListener(addClickListener);
		settingButton.setOnClickListener(settingClickListener);
		
		Intent intent=getIntent();
		if(intent!=null){
			type=intent.getIntExtra("type",8);
		}
		
		dataManager=PushDataManager.getInstance(getApplicationContext());
		items=dataManager.getItems();
		
		PushItem item=new PushItem();
		item.setTitle("添加");
		// Inserting at 0 makes the first grid cell the add entry and moves every data item one
		// position later in the grid.
		items.add(0,item);
		setupGrid();
		
		items.size();
		
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.almefen.assistant.PUSH_OBJCHANGE");
		// Paired with unregisterReceiver in onDestroy. Without that, the registration would
		// outlive the activity.
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy(){
		if(adapter!=null){
			adapter.release();
		}
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean result=false;
		// In edit mode the back key only leaves edit mode. It returns false without calling super,
		// so back does not close the screen.
		if(editMode && keyCode==KeyEvent.KEYCODE_BACK){
			doneClickListener.onClick(null);
		}
		else{
			if(keyCode==KeyEvent.KEYCODE_BACK){
				PrefStore prefStore=new PrefStore(getApplicationContext());
				// Outside edit mode, back stores false under PKEY_SET_SHOW_MAIN_VIEW before the
				// normal back handling runs.
				prefStore.setPrefBoolean("PKEY_SET_SHOW_MAIN_VIEW", false);
			}
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Field initializers run before onCreate, so this receiver and the listeners below exist when
	 * onCreate wires them up, even though they are declared lower down.
	 */
	private BroadcastReceiver receiver=new PushReceiver(this);
	
	private View.OnClickListener settingClickListener=new SettingClickListener(this);
	
	View.OnClickListener doneClickListener=new DoneClickListener(this);

	View.OnClickListener addClickListener=new AddClickListener(this);

	@Override
	protected void onStart() {
		super.onStart();
	}
}
