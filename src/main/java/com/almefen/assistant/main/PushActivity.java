/*
 * Main push screen: a three-column grid of push objects loaded from the push object database, with
 * a placeholder item at the front. Edit mode, the data list and the adapter live in fields that
 * the separate listener and handler classes receive through this activity. A receiver for the push
 * object change broadcast is registered in onCreate and unregistered in onDestroy. In edit mode
 * the back key goes to the back listener instead of the default handling.
 */
package com.almefen.assistant.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.almefen.assistant.push.adapter.PushGridAdapter;
import com.almefen.common.config.AppConfig;
import com.almefen.common.data.push.PushObject;
import com.almefen.common.view.UmengActivity;

import java.util.List;

//推送主页面

public class PushActivity extends UmengActivity{
	
	private GridView gridView;
	Button addButton;
	private Button deleteButton;
	PushGridAdapter pushAdapter;
	List pushObjects;
	AppConfig appData;
	/**
	 * Defaults to 8 and is replaced by the "type" extra when the launching intent is present.
	 */
	private int pushType=8;
	boolean editMode = false;
	
	/**
	 * Field initializers run before onCreate, so this handler, the receiver and the listener
	 * fields below all exist by the time onCreate uses them.
	 */
	Handler handler2=new PushActivityHandler(this);
	
	private BroadcastReceiver pushReceiver=new PushChangeReceiver(this);
	
	/**
	 * Builds a fresh adapter over pushObjects each call and re-attaches the change, click and
	 * long-click listeners to it.
	 */
	final void setupAdapter(){
		pushAdapter=new PushGridAdapter(pushObjects,appData);
		gridView.setAdapter(pushAdapter);	
		pushAdapter.setOnChangeListener(new AdapterChangeListener(this));
		
		gridView.setNumColumns(3);
		
		gridView.setOnItemClickListener(new ItemClickListener(this));
		gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}
      
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.main_push);
		
		gridView = (GridView)this.findViewById(R.id.GridViewPush);
		addButton=(Button)this.findViewById(R.id.push_main_add);
		deleteButton=(Button)this.findViewById(R.id.push_main_delete);
		addButton.setOnClickListener(addClickListener);
		deleteButton.setOnClickListener(deleteClickListener);
		
		Intent intent = getIntent();
		if(intent!=null)
			pushType = intent.getIntExtra("type",8);
		appData = new AppConfig(getApplicationContext());
		pushObjects=appData.getPushObjectDB().queryAll();
		
		PushObject pushObject=new PushObject();
		pushObject.setName("添加");
		// The placeholder is inserted at index 0, so the first grid cell is this item and each
		// database entry sits one position later than in the query result.
		pushObjects.add(0, pushObject);
		setupAdapter();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.almefen.assistant.PUSH_OBJCHANGE");
		
		// Must stay paired with unregisterReceiver in onDestroy.
		registerReceiver(pushReceiver, intentFilter);
	}
	 @Override
	 protected void onDestroy() {
		 if(pushAdapter!=null)
			 pushAdapter.release();
		 unregisterReceiver(pushReceiver);
		 
	     super.onDestroy();
     }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// In edit mode the back key runs the back listener. The method then returns
		// false, so the key is reported as not handled.
		if(this.editMode==true && keyCode==KeyEvent.KEYCODE_BACK)
		{
			backClickListener.onClick(null);
		}
		else
		{
			if(keyCode==KeyEvent.KEYCODE_BACK){
				// Outside edit mode, the back key sets the main-view flag to false before the
				// default handling runs.
				this.setPrefBoolean("PKEY_SET_SHOW_MAIN_VIEW", false);
			}
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private View.OnClickListener deleteClickListener =new DeleteClickListener(this);
	
	View.OnClickListener backClickListener=new BackClickListener(this);
	
	View.OnClickListener addClickListener= new AddClickListener(this);

	@Override
	protected void onStart() {
		super.onStart();
	}
}
