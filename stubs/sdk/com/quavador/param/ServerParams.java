// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.param;

import com.quavador.common.JSONUtil;

import org.json.JSONObject;

public class ServerParams {
    private String type = "cloud";
    private boolean vadEnable = true;
    private boolean volEnable = true;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isVadEnable() {
        return vadEnable;
    }

    public void setVadEnable(boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    public boolean isVolEnable() {
        return volEnable;
    }

    public void setVolEnable(boolean volEnable) {
        this.volEnable = volEnable;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONUtil.putQuietly(json, "coreProvideType", type);
        JSONUtil.putQuietly(json, "vadEnable", vadEnable ? 1 : 0);
        JSONUtil.putQuietly(json, "volumeEnable", volEnable ? 1 : 0);
        return json;
    }
}
