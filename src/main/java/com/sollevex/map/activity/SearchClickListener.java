package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;

import com.sollevex.map.search.model.SearchFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The list screen's search button opens the filter screen on what it searches (city, dates,
 * sort, range); its answer (result 1) starts a new search from the first page.
 */
final class SearchClickListener implements View.OnClickListener {
	private final HotelListActivity mActivity;

	SearchClickListener(HotelListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		HotelListActivity activity = mActivity;
		SearchFilter filter = new SearchFilter();
		String city = activity.city == null ? "" : activity.city.replace("市", "");
		filter.setCityName(city);
		filter.setLocationName(city);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			filter.setCheckinTime(format.parse(activity.searchInfo.getCheckinDate()).getTime());
			filter.setCheckoutTime(format.parse(activity.searchInfo.getCheckoutDate()).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		filter.setSortType(activity.sortType);
		filter.setDistance(activity.searchInfo.getRange());
		activity.searchInfo.setPage("1");
		activity.startActivityForResult(new Intent(activity, FilterActivity.class).putExtra("filterVO", filter), 1);
	}
}
