// Stand-in for the Baidu map SDK 2.x's route (com.baidu.mapapi.search): its steps, its length in
// metres and its ends.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MKRoute {

    private final List<MKStep> mSteps;
    private final int mDistance;
    private final GeoPoint mStart;
    private final GeoPoint mEnd;

    MKRoute(List<MKStep> steps, int distance, GeoPoint start, GeoPoint end) {
        mSteps = steps;
        mDistance = distance;
        mStart = start;
        mEnd = end;
    }

    public int getNumSteps() {
        return mSteps.size();
    }

    public MKStep getStep(int index) {
        return mSteps.get(index);
    }

    public int getDistance() {
        return mDistance;
    }

    public GeoPoint getStart() {
        return mStart;
    }

    public GeoPoint getEnd() {
        return mEnd;
    }
}
