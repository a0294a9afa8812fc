// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
// Loads the SDK's native wake-up library ("wakeup"); on the host a Robolectric shadow stands in.
package com.quavador.api.common;

public final class API {
    private static boolean loaded;

    private API() {
    }

    public static synchronized void load() {
        if (!loaded) {
            System.loadLibrary("wakeup");
            loaded = true;
        }
    }
}
