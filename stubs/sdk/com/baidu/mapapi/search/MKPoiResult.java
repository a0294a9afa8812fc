// Stand-in for the Baidu map SDK 2.x's place search result (com.baidu.mapapi.search): one page.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {

    private final ArrayList<MKPoiInfo> mPois;

    MKPoiResult(ArrayList<MKPoiInfo> pois) {
        mPois = pois;
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return mPois;
    }
}
