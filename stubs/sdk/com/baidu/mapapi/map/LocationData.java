// Stand-in for the Baidu map SDK 2.x's location data (com.baidu.mapapi.map): a position in degrees
// for MyLocationOverlay, its accuracy in metres and its direction.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
