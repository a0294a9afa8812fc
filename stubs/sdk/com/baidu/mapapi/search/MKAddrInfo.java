// Stand-in for the Baidu map SDK 2.x's geocoding result (com.baidu.mapapi.search): the point found
// for an address and the full address.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
    public GeoPoint geoPt;
    public String strAddr;
}
