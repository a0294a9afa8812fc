// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.param;

import com.quavador.common.JSONUtil;

import org.json.JSONObject;

/** A request to the engine: its "request" section (the core type and the core's own keys) and how results come back. */
public abstract class BaseRequestParams {
    protected JSONObject request = new JSONObject();
    private int callbackType;

    public int getCallbackType() {
        return callbackType;
    }

    public void setCallbackType(int callbackType) {
        this.callbackType = callbackType;
    }

    public void setCoreType(String coreType) {
        JSONUtil.putQuietly(request, "coreType", coreType);
    }

    public String getCoreType() {
        return request.optString("coreType", null);
    }

    public abstract JSONObject toJSON();
}
