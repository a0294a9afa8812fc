/*
 * Two-tab host whose first tab runs the knowledge list screen and whose second runs the account
 * screen; the login flag in preferences picks which tab opens first. The PKEY_PLAY_ANIMATION
 * preference, defaulting to true, chooses between custom zoom and fade transitions or none, both
 * on entry and on back, and both tab indicators get the same background and title styling.
 */
package com.almefen.knowledge.view;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.assistant.set.SetAccountActivity;
import com.almefen.common.config.AppConfig;

public class KnowledgeMainActivity extends TabActivity{

	View firstTab,secondTab;
	AppConfig prefs;
	Toast blankToast;
	
	@Override
	public void onBackPressed() {
		// The transition is overridden after super.onBackPressed, which finishes the activity, so
		// it applies to that exit.
		super.onBackPressed();
		if (prefs.getPrefBoolean("PKEY_PLAY_ANIMATION", true)) {
			overridePendingTransition(R.anim.zoom_exit, R.anim.fade_exit);
		} else {
			overridePendingTransition(0, 0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.knowledge_tab);
		
		prefs = new AppConfig(this);
		// 判断是否动画
		if (prefs.getPrefBoolean("PKEY_PLAY_ANIMATION", true)) {
			overridePendingTransition(R.anim.zoom_enter, R.anim.fade_enter);
		} else {
			overridePendingTransition(0, 0);
		}

		TabHost tabHost = getTabHost();  
        
		// Tabs whose content is an Intent need the local activity manager passed to setup before
		// addTab.
		tabHost.setup(getLocalActivityManager());
		
		Intent tab1 = new Intent(this, KnowledgePrivateActivity.class);
		Intent tab2 = new Intent(this, SetAccountActivity.class);
        
		tabHost.addTab(tabHost.newTabSpec("tab1").
				setIndicator("教学库",getResources().getDrawable(R.drawable.knowledgein)).
				setContent(tab1));
		tabHost.addTab(tabHost.newTabSpec("tab2").
				setIndicator("账户中心",getResources().getDrawable(R.drawable.accountin)).
				setContent(tab2));
		
		// 根据是否登录，决定默认显示哪个tab
		boolean logined = prefs.getPrefBoolean(
				"PKEY_IN_LOGIN");
		if (!logined) {
			tabHost.setCurrentTab(1);//账户中心
		}
		else{
			tabHost.setCurrentTab(0);//教学库
		}
		
		blankToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		TabWidget tabWidget = tabHost.getTabWidget();
        // Indicator views are fetched after both tabs are added, since index 1 exists only then.
        firstTab = tabWidget.getChildTabViewAt(0);
        secondTab = tabWidget.getChildTabViewAt(1);
        
        tabHost.setOnTabChangedListener(new TabChangeListener(this,tabHost));
        
        // 设置第1个tab的背景和字体样式
        firstTab.setBackgroundResource(R.drawable.tabbar_high);
        TextView txtView1 = (TextView) firstTab.findViewById(android.R.id.title);
        txtView1.setTextSize(16);
        txtView1.setPadding(0, 0, 0, 10);
        txtView1.setTextColor(Color.WHITE);
        
        // 设置第2个tab的背景和字体样式
        secondTab.setBackgroundResource(R.drawable.tabbar_high);
		TextView txtView2 = (TextView) secondTab.findViewById(android.R.id.title);
		txtView2.setTextSize(16);
		txtView2.setPadding(0, 0, 0, 10);
        txtView2.setTextColor(Color.WHITE);
		
	}

}
