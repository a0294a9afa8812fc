// Stand-in for the Baidu map SDK 2.x's map view listener (com.baidu.mapapi.map): hears that the
// map has moved (MapView.regMapViewListener).
package com.baidu.mapapi.map;

public interface MKMapViewListener {
    void onMapMoveFinish();
}
