// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.localservice;

import com.quavador.AISampleRate;
import com.quavador.common.JSONUtil;

import org.json.JSONObject;

public class LocalWakeupConfig extends LocalServiceConfig {
    private AISampleRate sampleRate = AISampleRate.SAMPLE_RATE_16K;
    private boolean stopOnWakeup;
    private int wakeupRetMode;

    public void setSampleRate(AISampleRate sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setStopAudioOnWakeUpSuccess(boolean stop) {
        this.stopOnWakeup = stop;
    }

    public void setWakeUpRetMode(int mode) {
        this.wakeupRetMode = mode;
    }

    @Override
    protected String getCoreType() {
        return "cn.wakeup";
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = super.toJSON();
        JSONObject core = json.optJSONObject(getCoreType());
        JSONUtil.putQuietly(core, "sampleRate", sampleRate.getValue());
        JSONUtil.putQuietly(core, "stopOnWakeup", stopOnWakeup);
        JSONUtil.putQuietly(core, "wakeupRetMode", wakeupRetMode);
        return json;
    }
}
