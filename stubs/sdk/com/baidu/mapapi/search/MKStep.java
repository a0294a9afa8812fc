// Stand-in for the Baidu map SDK 2.x's route step (com.baidu.mapapi.search): its instruction and
// where it begins.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKStep {

    private final String mContent;
    private final GeoPoint mPoint;

    MKStep(String content, GeoPoint point) {
        mContent = content;
        mPoint = point;
    }

    public String getContent() {
        return mContent;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }
}
