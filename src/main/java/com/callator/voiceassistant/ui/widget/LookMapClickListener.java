package com.callator.voiceassistant.ui.widget;

import android.content.Intent;
import android.view.View;

import com.callator.voiceassistant.map.poisearch.PoiSearchListActivity;

/**
 * The nearby places card's list button: all the places found, on their own screen, with the
 * user's own position for their map.
 */
final class LookMapClickListener implements View.OnClickListener {
	private final WidgetLocationHot mWidget;

	LookMapClickListener(WidgetLocationHot widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mWidget.mContext, PoiSearchListActivity.class);
		intent.putParcelableArrayListExtra("IKEY_MAP_POI_SEARCH_LIST", mWidget.mPoiSearchList);
		intent.putExtra("IKEY_POISEARCH_INFO_ARRAYLIST", mWidget.mMKPoiInfoUtil);
		intent.putExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LATITUDE", mWidget.mMyLatitude);
		intent.putExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LONGITUDE", mWidget.mMyLongitude);
		mWidget.mContext.startActivity(intent);
	}
}
