// Stand-in for the Baidu location SDK's fix (com.baidu.location): the city of the fix; with no
// positioning service there are no coordinates, so a fix with a city is a network fix (161)
// without them, one without a city a failed fix (62).
package com.baidu.location;

public class BDLocation {

    private final String mCity;

    BDLocation(String city) {
        mCity = city;
    }

    /** The city name, e.g. "北京市", or null when the fix has no address. */
    public String getCity() {
        return mCity;
    }

    public int getLocType() {
        return mCity == null ? 62 : 161;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public float getRadius() {
        return 0;
    }

    public String getCityCode() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
