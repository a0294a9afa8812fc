// Robolectric shadow standing in for the native network library ("network", behind
// com.external.network.NetworkService), registered in robolectric.properties: the library loads
// (nothing to load), the device id is the phone's Android id, and the login password is passed on
// as the user typed it (the library's own transform is not reproduced).
package com.callator.smart360.host;

import android.content.Context;
import android.provider.Settings;

import com.external.network.NetworkService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NetworkService.class, isInAndroidSdk = false)
public class ShadowNetworkService {
    private static String sId = "";

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void init(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sId = id == null ? "" : id;
    }

    @Implementation
    protected static String getID() {
        return sId;
    }

    @Implementation
    protected static void initJniLog(int level) {
    }

    @Implementation
    protected static String getPassword(String seed) {
        return seed;
    }
}
