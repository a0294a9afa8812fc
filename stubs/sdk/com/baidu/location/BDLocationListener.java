// Stand-in for the Baidu location SDK's listener (com.baidu.location).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    /** The older SDK's nearby-places fix; the stand-in sends none. */
    default void onReceivePoi(BDLocation location) {
    }
}
