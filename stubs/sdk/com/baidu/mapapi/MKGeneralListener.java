// Stand-in for the Baidu map SDK's engine listener (com.baidu.mapapi): network and key states;
// the stand-in engine reaches no network and checks no key, so it reports neither.
package com.baidu.mapapi;

public interface MKGeneralListener {

    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
