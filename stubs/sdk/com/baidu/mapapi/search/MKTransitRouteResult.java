// Stand-in for the Baidu map SDK 2.x's transit result (com.baidu.mapapi.search): one plan between
// the two ends.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {

    private final MKPlanNode mStart;
    private final MKPlanNode mEnd;
    private final MKTransitRoutePlan mPlan;

    MKTransitRouteResult(MKPlanNode start, MKPlanNode end, MKRoute route) {
        mStart = start;
        mEnd = end;
        mPlan = new MKTransitRoutePlan(route);
    }

    public int getNumPlan() {
        return 1;
    }

    public MKTransitRoutePlan getPlan(int index) {
        return mPlan;
    }

    public MKPlanNode getStart() {
        return mStart;
    }

    public MKPlanNode getEnd() {
        return mEnd;
    }
}
