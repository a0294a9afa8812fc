// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador;

import android.content.Context;

/**
 * The licence service's client: a serial number kept on the device, and asking for one (there is
 * no licence server: none is given).
 */
public final class ProvisionClient {
    private ProvisionClient() {
    }

    public static String getSerialNumber(Context context) {
        return context.getSharedPreferences("quavador_provision", 0).getString("serialNumber", null);
    }

    public static String requestSerialNumber(Context context, String appKey, String secretKey,
            String deviceId, String userId) {
        return null;
    }
}
