package com.callator.voiceassistant.ui.widget;

import android.widget.AbsListView;

final class ContactsScrollListener implements AbsListView.OnScrollListener {
	private final WidgetContactsList mWidget;

	ContactsScrollListener(WidgetContactsList widget) {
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
