// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador;

import android.content.Context;

import com.quavador.common.JSONUtil;

import org.json.JSONObject;

/** The voice activity detector's settings: its resource, on/off, and how it cuts the speech. */
public class VadConfig {
    private int enable;
    private String resourcePath = "vad.aihome.v0.3.bin";
    private int speechLowSeek = 40;
    private boolean strip = true;

    public VadConfig() {
    }

    public VadConfig(String json) {
        try {
            JSONObject vad = new JSONObject(json);
            enable = vad.optInt("enable", 0);
            resourcePath = vad.optString("res", "");
            speechLowSeek = vad.optInt("speechLowSeek", speechLowSeek);
            strip = vad.optInt("strip", 1) == 1;
        } catch (Exception e) {
            resourcePath = "";
        }
    }

    public void prepare(Context context) {
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setSpeechLowSeek(int seek) {
        speechLowSeek = seek;
    }

    public void setStrip(boolean strip) {
        this.strip = strip;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONUtil.putQuietly(json, "enable", enable);
        JSONUtil.putQuietly(json, "res", resourcePath);
        JSONUtil.putQuietly(json, "speechLowSeek", speechLowSeek);
        JSONUtil.putQuietly(json, "strip", strip ? 1 : 0);
        return json;
    }
}
