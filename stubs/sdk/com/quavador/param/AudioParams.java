// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.param;

import com.quavador.AISampleRate;
import com.quavador.common.JSONUtil;

import org.json.JSONObject;

public class AudioParams {
    private String audioType = "wav";
    private AISampleRate sampleRate = AISampleRate.SAMPLE_RATE_16K;
    private int quality = 8;
    private int complexity = 2;
    private String compress = "raw";

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getType() {
        return audioType;
    }

    public void setType(String type) {
        this.audioType = type;
    }

    public AISampleRate getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(AISampleRate sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getComplexity() {
        return complexity;
    }

    public void setComplexity(int complexity) {
        this.complexity = complexity;
    }

    public String getCompress() {
        return compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONUtil.putQuietly(json, "audioType", audioType);
        JSONUtil.putQuietly(json, "sampleRate", sampleRate.getValue());
        JSONUtil.putQuietly(json, "channel", 1);
        JSONUtil.putQuietly(json, "sampleBytes", 2);
        JSONUtil.putQuietly(json, "quality", quality);
        JSONUtil.putQuietly(json, "complexity", complexity);
        JSONUtil.putQuietly(json, "compress", compress);
        return json;
    }
}
