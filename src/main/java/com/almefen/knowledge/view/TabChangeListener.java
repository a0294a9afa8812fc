package com.almefen.knowledge.view;

import android.widget.TabHost;
import android.widget.TabWidget;

/** Marks the chosen tab of the knowledge screen with the highlighted tab bar. */
class TabChangeListener implements TabHost.OnTabChangeListener {

	private final TabHost mTabHost;

	TabChangeListener(KnowledgeMainActivity activity, TabHost tabHost) {
		mTabHost = tabHost;
	}

	@Override
	public void onTabChanged(String tabId) {
		TabWidget tabs = mTabHost.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			tabs.getChildTabViewAt(i).setBackgroundResource(i == mTabHost.getCurrentTab() ? R.drawable.tabbar_high : 0);
		}
	}
}
