// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.tts;

import com.quavador.common.JSONUtil;
import com.quavador.param.BaseRequestParams;

import org.json.JSONObject;

/** A synthesis request: the text (refText) in the request section, and cloud or native. */
public class TTSParams extends BaseRequestParams {
    protected JSONObject json = request;
    private String type = "cloud";
    private String refText = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRefText(String refText) {
        this.refText = refText;
        JSONUtil.putQuietly(json, "refText", refText);
    }

    public String getRefText() {
        return refText;
    }

    public String getAudioType() {
        return "wav";
    }

    @Override
    public JSONObject toJSON() {
        JSONObject params = new JSONObject();
        JSONUtil.putQuietly(params, "coreProvideType", type);
        JSONUtil.putQuietly(params, "request", request);
        return params;
    }
}
