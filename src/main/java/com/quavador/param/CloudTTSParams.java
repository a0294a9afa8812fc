/*
 * Cloud speech-synthesis settings on top of TTSParams, adding a nested audio section and reference
 * text to the request JSON.
 */
package com.quavador.param;

import com.quavador.common.JSONUtil;
import com.quavador.tts.TTSParams;

import org.json.JSONObject;

/**
 * 云端合成参数配置
 * 
 */
public class CloudTTSParams extends TTSParams {
    private AudioParams audioParams;
    private String refText;
    public static final String TTS_AUDIO_TYPE = "mp3";
    public static final String CORE_TYPE_EN = "en.syn";
    public static final String CORE_TYPE_CN_SENT = "cn.sent.syn";

    /**
     * Defaults: mp3 audio, type "cloud", the Chinese sentence core type and callback type 0.
     */
    public CloudTTSParams() {
        audioParams = new AudioParams();
        audioParams.setType(TTS_AUDIO_TYPE);
        setType("cloud");
        setCoreType(CORE_TYPE_CN_SENT);
        setCallbackType(0);
    }

    /**
     * 1 selects English; 0 and every other value select the Chinese sentence core type.
     */
    public void setTTSLanguage(int language) {
        switch (language) {
            case 1:
                this.setCoreType(CORE_TYPE_EN);
                break;
            case 0:
                this.setCoreType(CORE_TYPE_CN_SENT);
                break;
            default:
                this.setCoreType(CORE_TYPE_CN_SENT);
                break;
        }
    }

    @Override
    public JSONObject toJSON() {
        // audioParams is serialized on each call, so changes made through getAudioParams show up
        // in later output under the "audio" key.
        JSONObject audioJson = audioParams.toJSON();
        JSONObject recordJson = super.toJSON();
        JSONUtil.putQuietly(recordJson, "audio", audioJson);
        return recordJson;
    }

    @Override
    public String getAudioType() {
        return audioParams.getType();
    }

    public AudioParams getAudioParams() {
        return this.audioParams;
    }

    @Override
    public void setRefText(String refText) {
        this.refText = refText;
        // Kept both in the field, for getRefText, and under "refText" in the inherited json
        // object.
        JSONUtil.putQuietly(json, "refText", refText);
    }

    @Override
    public String getRefText() {
        return this.refText;
    }
}
