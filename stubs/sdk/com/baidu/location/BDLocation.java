// Stand-in for the Baidu location SDK's fix (com.baidu.location): there is no positioning service,
// so a fix is the city of the system property "baidu.location.city" and, when the system property
// "baidu.location.point" gives one ("latitude,longitude" in degrees, then optionally the radius in
// metres), that point; its address is that of the nearest place of the city in the map search's
// place list within a kilometre (the city alone when none is). A fix with a city is a network fix
// (161), one without a failed fix (62).
package com.baidu.location;

import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BDLocation {

    public static final String POINT_PROPERTY = "baidu.location.point";

    private final String mCity;
    private double mLatitude;
    private double mLongitude;
    private float mRadius;
    private String mAddress;
    private String mDistrict;

    BDLocation(String city) {
        mCity = city;
        String point = System.getProperty(POINT_PROPERTY);
        if (city == null || point == null || point.trim().isEmpty()) {
            return;
        }
        String[] parts = point.split(",");
        mLatitude = Double.parseDouble(parts[0].trim());
        mLongitude = Double.parseDouble(parts[1].trim());
        mRadius = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 0;
        GeoPoint here = new GeoPoint((int) Math.round(mLatitude * 1E6), (int) Math.round(mLongitude * 1E6));
        int nearest = 1001;
        mAddress = city;
        for (String[] place : MKSearch.places()) {
            GeoPoint at = new GeoPoint((int) Math.round(Double.parseDouble(place[4]) * 1E6), (int) Math.round(Double.parseDouble(place[5]) * 1E6));
            if (city.replaceAll("市$", "").equals(place[1]) && here.distanceTo(at) < nearest) {
                nearest = here.distanceTo(at);
                mDistrict = place[2];
                mAddress = city + place[2] + place[3];
            }
        }
    }

    /** The city name, e.g. "北京市", or null when the fix has no address. */
    public String getCity() {
        return mCity;
    }

    public int getLocType() {
        return mCity == null ? 62 : 161;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    /** The direction the phone moves in; a network fix has none. */
    public float getDerect() {
        return 0;
    }

    public String getCityCode() {
        return null;
    }

    public String getAddrStr() {
        return mAddress;
    }

    public String getProvince() {
        return null;
    }

    public String getDistrict() {
        return mDistrict;
    }
}
