// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.common;

public final class AIConstant {
    public static final int AIENGINE_MESSAGE_TYPE_JSON = 0;
    public static final int AIENGINE_MESSAGE_TYPE_BIN = 1;

    private AIConstant() {
    }
}
