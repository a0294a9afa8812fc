// Stand-in for the Baidu map SDK 2.x's overlay (com.baidu.mapapi.map): a layer the map view keeps.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
