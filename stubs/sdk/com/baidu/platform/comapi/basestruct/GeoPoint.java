// Stand-in for the Baidu map SDK 2.x's point (com.baidu.platform.comapi.basestruct): latitude and
// longitude in millionths of a degree.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {

    private int mLatitudeE6;
    private int mLongitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        mLatitudeE6 = latitudeE6;
        mLongitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return mLatitudeE6;
    }

    public int getLongitudeE6() {
        return mLongitudeE6;
    }

    /** The distance to the other point in metres, along the earth's surface. */
    public int distanceTo(GeoPoint other) {
        double lat1 = Math.toRadians(mLatitudeE6 / 1E6), lat2 = Math.toRadians(other.mLatitudeE6 / 1E6);
        double dLat = lat2 - lat1, dLon = Math.toRadians((other.mLongitudeE6 - mLongitudeE6) / 1E6);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    @Override
    public String toString() {
        return mLatitudeE6 / 1E6 + "," + mLongitudeE6 / 1E6;
    }
}
