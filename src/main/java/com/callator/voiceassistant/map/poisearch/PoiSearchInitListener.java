package com.callator.voiceassistant.map.poisearch;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;

import java.util.ArrayList;

/**
 * BdMapPoiSearch's search answers: the places found (none when the search failed) go to its
 * IPoiSearch.
 */
final class PoiSearchInitListener implements MKSearchListener {
	private final BdMapPoiSearch mSearch;

	PoiSearchInitListener(BdMapPoiSearch search) {
		mSearch = search;
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
		mSearch.mListPoi = error == 0 && result != null ? result.getAllPoi() : new ArrayList<MKPoiInfo>();
		if (mSearch.mPoiSearch != null) {
			mSearch.mPoiSearch.poiSearchComplete(mSearch.mListPoi);
		}
	}
}
