// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador;

public class AIEngineError {
    private final int errid;
    private final String errMsg;

    public AIEngineError(int errid, String errMsg) {
        this.errid = errid;
        this.errMsg = errMsg;
    }

    public int getErrid() {
        return errid;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
