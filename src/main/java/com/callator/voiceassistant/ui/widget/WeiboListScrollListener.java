package com.callator.voiceassistant.ui.widget;

import android.widget.AbsListView;

final class WeiboListScrollListener implements AbsListView.OnScrollListener {
	private final WidgetWeiboList mWidget;

	WeiboListScrollListener(WidgetWeiboList widget) {
		mWidget = widget;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mWidget.setPageInfo();
	}
}
