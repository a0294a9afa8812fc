/*
 * Thin wrapper over MKSearch for nearby POI lookups. initPoiSearch binds the search to a
 * PoiSearchInitListener for this object. poiSearchNearBy forwards the keyword, centre and radius
 * and returns the search's code. The IPoiSearch set through setPoiSearch is held here for
 * reporting the result list.
 */
package com.callator.voiceassistant.map.poisearch;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class BdMapPoiSearch {
    Context mContext;
    ArrayList<MKPoiInfo> mListPoi;
    IPoiSearch mPoiSearch;

    public BdMapPoiSearch(Context mContext) {
        this.mContext = mContext;
    }

    public void initPoiSearch(MKSearch mSearch, BMapManager mBMapMan) {
        mSearch.init(mBMapMan, new PoiSearchInitListener(this));
    }

    public int poiSearchNearBy(MKSearch mSearch, String mKeyWord, GeoPoint mGeoPoint, int radius) {
        return mSearch.poiSearchNearBy(mKeyWord, mGeoPoint, radius);
    }

    public void setPoiSearch(IPoiSearch iPoiSearch) {
        this.mPoiSearch = iPoiSearch;
    }

    public interface IPoiSearch {
        public void poiSearchComplete(ArrayList<MKPoiInfo> arrayList);
    }
}
