package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.callator.voiceassistant.map.poisearch.PoiSearchInfo;

/**
 * A place of the nearby places card tapped: the map shows the way there.
 */
final class HotItemClickListener implements AdapterView.OnItemClickListener {
	private final WidgetLocationHot mWidget;

	HotItemClickListener(WidgetLocationHot widget) {
		mWidget = widget;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiSearchInfo info = mWidget.mPoiSearchList.get(position);
		mWidget.startToMapActivity(mWidget.mPoiSearchList, info.getLatitude(), info.getLongitude());
	}
}
