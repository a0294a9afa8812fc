// Stand-in for the Baidu map SDK's POI search (com.baidu.mapapi.search.poi): Baidu's search
// service can't be reached, so an in-city search looks through the small place list in
// places.txt beside this class (name, city, district, street address, coordinates). Places of the
// option's city ("北京" or "北京市") whose name, district or street address holds the keyword are
// answered, at most one page of ten, later on the main thread as the SDK does; none gives an
// empty RESULT_NOT_FOUND result.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int PAGE_CAPACITY = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /** Returns whether the search was sent, i.e. a listener is there to answer. */
    public boolean searchInCity(PoiCitySearchOption option) {
        final OnGetPoiSearchResultListener listener = mListener;
        if (listener == null || option == null) {
            return false;
        }
        final PoiResult result = search(option.mCity, option.mKeyword);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    private static PoiResult search(String city, String keyword) {
        PoiResult result = new PoiResult();
        city = city == null ? "" : city.trim();
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        keyword = keyword == null ? "" : keyword.trim();
        for (String[] place : MKSearch.places()) {
            if (!keyword.isEmpty() && place[1].equals(city) && result.getAllPoi().size() < PAGE_CAPACITY
                    && (place[0].contains(keyword) || (place[2] + place[3]).contains(keyword))) {
                PoiInfo poi = new PoiInfo();
                poi.type = PoiInfo.POITYPE.POINT;
                poi.name = place[0];
                poi.city = place[1];
                poi.address = place[2] + place[3];
                result.getAllPoi().add(poi);
            }
        }
        result.error = result.getAllPoi().isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        return result;
    }

    /** Releases the listener: nothing is answered after this. */
    public void destroy() {
        mListener = null;
    }
}
