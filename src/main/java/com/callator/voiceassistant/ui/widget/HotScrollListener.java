package com.callator.voiceassistant.ui.widget;

import android.widget.AbsListView;

/**
 * The nearby places card scrolled: its page counter follows.
 */
final class HotScrollListener implements AbsListView.OnScrollListener {
	private final WidgetLocationHot mWidget;

	HotScrollListener(WidgetLocationHot widget) {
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
