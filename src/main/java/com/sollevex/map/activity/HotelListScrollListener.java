package com.sollevex.map.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scrolling to the end of the list loads the next page while a whole page came last.
 */
final class HotelListScrollListener implements AbsListView.OnScrollListener {
	private final HotelListActivity mActivity;

	HotelListScrollListener(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		HotelListActivity activity = mActivity;
		if (total > 0 && first + visible >= total && !activity.loadingMore && activity.footerView.getVisibility() == View.VISIBLE
				&& !activity.hotels.isEmpty()) {
			activity.loadingMore = true;
			activity.showProgress = false;
			activity.searchInfo.setPage(String.valueOf(Integer.parseInt(activity.searchInfo.getPage()) + 1));
			activity.searchHotels(null);
		}
	}
}
