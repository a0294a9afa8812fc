// Stand-in for the Baidu location SDK's fix (com.baidu.location): the city of the fix.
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
}
