// Stand-in for the Baidu map SDK 2.x's place (com.baidu.mapapi.search): the fields the app reads.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public int ePoiType;
    public GeoPoint pt;
    public boolean hasCaterDetails;
}
