package com.callator.voiceassistant.map.poisearch;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

/**
 * The search sample's places: kept, and listed on their own screen.
 */
final class PoiSearchResultListener implements BdMapPoiSearch.IPoiSearch {
	private final PoiSearchWidgetActivity mActivity;

	PoiSearchResultListener(PoiSearchWidgetActivity activity) {
		mActivity = activity;
	}

	@Override
	public void poiSearchComplete(ArrayList<MKPoiInfo> arrayList) {
		mActivity.mMKPoiInfoArrayList = arrayList;
		for (MKPoiInfo poi : arrayList) {
			mActivity.mPoiList.add(new PoiSearchInfo(poi.name, poi.phoneNum, poi.address, poi.pt.getLatitudeE6(), poi.pt.getLongitudeE6()));
		}
		mActivity.mMKPoiInfoUtil = new MKPoiInfoUtil();
		mActivity.mMKPoiInfoUtil.setMKPoiInfo(arrayList);
		mActivity.startToActivity(arrayList);
	}
}
