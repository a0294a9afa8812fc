// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi): there is no native map engine
// to load and no key to check, so initializing does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
