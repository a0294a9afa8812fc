// Stand-in for the Baidu map SDK 2.x's transit result (com.baidu.mapapi.search): one plan between
// the two ends.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {

    private final MKPlanNode mStart;
    private final MKTransitRoutePlan mPlan;

    MKTransitRouteResult(MKPlanNode start, MKPlanNode end, MKRoute route) {
        mStart = start;
        mPlan = new MKTransitRoutePlan(route);
    }

    public MKTransitRoutePlan getPlan(int index) {
        return mPlan;
    }

    public MKPlanNode getStart() {
        return mStart;
    }
}
