package com.callator.voiceassistant.map.poisearch;

import android.view.View;
import android.widget.AdapterView;

/**
 * A place of the list tapped: the map shows it.
 */
final class PoiItemClickListener implements AdapterView.OnItemClickListener {
	private final PoiSearchListActivity mActivity;

	PoiItemClickListener(PoiSearchListActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiSearchInfo info = mActivity.mPoiList.get(position);
		mActivity.itemStartToActivity(mActivity.mPoiList, info.getLatitude(), info.getLongitude());
	}
}
