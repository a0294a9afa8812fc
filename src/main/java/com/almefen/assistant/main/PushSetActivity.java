/*
 * Push subscription settings loaded from a remote config. onCreate shows a loading dialog that
 * cannot be cancelled and starts PushDataLoader with a callback bound to this activity.
 * onConfigLoaded reads configSource, groups the type-0 push objects by category into the groups
 * map, builds the group adapter, and tells the handler the outcome. The dialog is dismissed on
 * both the success path and the null-config path.
 */
package com.almefen.assistant.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.base.data.CommandArgs;
import com.almefen.assistant.push.PushDataLoader;
import com.almefen.assistant.push.adapter.PushGroupAdapter;
import com.almefen.common.config.AppConfig;
import com.almefen.common.data.push.PushObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushSetActivity extends Activity{
	private AppConfig appData;
	private PushDataLoader dataLoader;
	
	CommandArgs configSource;
	PushGroupAdapter adapter;
	ExpandableListView listView;
	ProgressDialog loadingDialog;
	private Button refreshButton;
	
	/**
	 * Maps each category to the list of push objects in it; it is filled by onConfigLoaded and
	 * cleared in onDestroy.
	 */
	private Map groups = new HashMap();

    Handler handler = new PushSetHandler(this);


	/**
	 * Needs loadingDialog to exist, since both branches dismiss it.
	 */
	public final void onConfigLoaded(){		
		if(configSource!=null){
			ArrayList configObjects= configSource.getItems();
		
			PushObject pushObject;
			//为每个config建立一个，并加入到对应的分类中去
			// 1建立分类
			for(int j=1;j<configObjects.size();j++){
				pushObject=new PushObject();
				pushObject.parse((String)configObjects.get(j));
				// Objects of any type other than 0 are dropped; a category's list is created the
				// first time that category appears.
				if(pushObject.getType()==0){
					if(!groups.containsKey(pushObject.getCategory())){
						groups.put(pushObject.getCategory(), new ArrayList());
					}
					((List)groups.get(pushObject.getCategory())).add(pushObject);
				}
			}	
			adapter = new PushGroupAdapter(groups,appData,handler);
		
			//通知界面加载完毕
			handler.sendEmptyMessage(2);
			loadingDialog.dismiss();
		}else{
			handler.sendEmptyMessage(3);
			loadingDialog.dismiss();
		}
	}	
		
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.main_push_set);
		
		appData =new AppConfig(this.getApplicationContext());
		
		dataLoader= new PushDataLoader(appData);
		listView=(ExpandableListView)this.findViewById(R.id.expandable_listView_push);
		
		listView.setVisibility(View.VISIBLE);
		
		// The last two arguments make the dialog indeterminate and not cancellable, so it stays up
		// until onConfigLoaded dismisses it.
		loadingDialog = ProgressDialog.show(this, 
   			 "获取数据", 
   			 "正在获取配置....", 
   			 true, 
   			 false);
		loadingDialog.setOnKeyListener(new LoadingKeyListener(this));
		
		dataLoader.load(new DataLoadCallback(this));
		refreshButton = (Button)this.findViewById(R.id.common_refresh_btn);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// The map is emptied and the adapter released before the activity is torn down.
		groups.clear();
		if(adapter!=null)
			adapter.release();
		super.onDestroy();
	}
	
}
