// Stand-in for the Baidu map SDK 2.x's transit plan (com.baidu.mapapi.search): its lines, in the
// order taken, and its ends.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKTransitRoutePlan {

    private final ArrayList<MKLine> mLines = new ArrayList<MKLine>();
    private final MKRoute mRoute;

    MKTransitRoutePlan(MKRoute route) {
        mRoute = route;
        for (int i = 0; i < route.getNumSteps(); i++) {
            mLines.add(new MKLine(route.getStep(i).getContent()));
        }
    }

    public int getNumLines() {
        return mLines.size();
    }

    public MKLine getLine(int index) {
        return mLines.get(index);
    }

    public GeoPoint getStart() {
        return mRoute.getStart();
    }

    public GeoPoint getEnd() {
        return mRoute.getEnd();
    }
}
