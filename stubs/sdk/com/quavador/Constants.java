// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador;

public final class Constants {
    public static final int MSG_CALLBACK = 1;
    public static final int MSG_ERROR = 2;

    private Constants() {
    }
}
