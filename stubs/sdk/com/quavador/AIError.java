// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador;

public class AIError {
    /** Nothing was recognised. */
    public static final int ERR_NO_SPEECH = 70904;
    private final int errId;
    private final String error;

    public AIError(int errId) {
        this(errId, errId == ERR_NO_SPEECH ? "没有检测到语音" : "识别出错");
    }

    public AIError(int errId, String error) {
        this.errId = errId;
        this.error = error;
    }

    public int getErrId() {
        return errId;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return errId + ": " + error;
    }
}
