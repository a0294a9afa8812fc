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
		HotelListActivity a = mActivity;
		if (total > 0 && first + visible >= total && !a.loadingMore && a.footerView.getVisibility() == View.VISIBLE
				&& !a.hotels.isEmpty()) {
			a.loadingMore = true;
			a.showProgress = false;
			a.searchInfo.setPage(String.valueOf(Integer.parseInt(a.searchInfo.getPage()) + 1));
			a.searchHotels(null);
		}
	}
}
