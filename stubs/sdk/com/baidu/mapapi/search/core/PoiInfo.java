// Stand-in for the Baidu map SDK's point of interest (com.baidu.mapapi.search.core): the fields
// the app reads from a search hit.
package com.baidu.mapapi.search.core;

public class PoiInfo {

    public enum POITYPE {
        POINT
    }

    public POITYPE type;
    public String name;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
}
