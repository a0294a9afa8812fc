// Stand-in for the Baidu map SDK 2.x's route end (com.baidu.mapapi.search): a place name, or a point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
    public String name;
    public GeoPoint pt;
}
