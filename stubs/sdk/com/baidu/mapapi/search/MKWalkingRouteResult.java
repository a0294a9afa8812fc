// Stand-in for the Baidu map SDK 2.x's walking route result (com.baidu.mapapi.search): one plan
// between the two ends.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {

    private final MKPlanNode mStart;
    private final MKRoutePlan mPlan;

    MKWalkingRouteResult(MKPlanNode start, MKPlanNode end, MKRoute route) {
        mStart = start;
        mPlan = new MKRoutePlan(route);
    }

    public MKRoutePlan getPlan(int index) {
        return mPlan;
    }

    public MKPlanNode getStart() {
        return mStart;
    }
}
