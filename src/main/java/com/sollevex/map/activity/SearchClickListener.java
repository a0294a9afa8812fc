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
		HotelListActivity a = mActivity;
		SearchFilter filter = new SearchFilter();
		String city = a.city == null ? "" : a.city.replace("市", "");
		filter.setCityName(city);
		filter.setLocationName(city);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			filter.setCheckinTime(format.parse(a.searchInfo.getCheckinDate()).getTime());
			filter.setCheckoutTime(format.parse(a.searchInfo.getCheckoutDate()).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		filter.setSortType(a.sortType);
		filter.setDistance(a.searchInfo.getRange());
		a.searchInfo.setPage("1");
		a.startActivityForResult(new Intent(a, FilterActivity.class).putExtra("filterVO", filter), 1);
	}
}
