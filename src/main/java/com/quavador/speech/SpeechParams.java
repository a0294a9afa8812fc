/*
 * Collects the settings of a speech request: server flags (type, VAD, volume), audio format
 * (sample rate, quality, compression, complexity), the user id, two timing limits, and the
 * inherited request object and callback type. Besides these it carries local input options that
 * toJSON never writes: an audio file path with its filename flag, raw audio data, a mock flag and
 * a speed-simulation flag. Like other request params it is built from the runtime context or
 * parsed from a JSON string. toJSON emits audio, app, extra and request blocks in the shape the
 * parser reads.
 */
package com.quavador.speech;

import com.quavador.AIEngineConfig;
import com.quavador.AISampleRate;
import com.quavador.common.JSONUtil;
import com.quavador.common.Util;
import com.quavador.param.AppParams;
import com.quavador.param.AudioParams;
import com.quavador.param.BaseRequestParams;
import com.quavador.param.ServerParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechParams extends BaseRequestParams {

    public static final String KEY_AUDIO_PATH = "audio_path";
    public static final String KEY_MAX_SPEECH_TIME = "max_speech_time";
    public static final String KEY_NO_SPEECH_TIMEOUT = "no_speech_timeout";
    public static final String KEY_EXTRA = "extra";

    private ServerParams serverParams = new ServerParams();
    private AppParams appParams = new AppParams();
    private AudioParams audioParams = new AudioParams();

    /**
     * Speech length limit in seconds, 60 unless the caller or the extra block changes it; no range
     * check is made.
     */
    private int maxSpeechTimeS = 60;
    /**
     * Starts at 5000 and only ever takes positive values, see setNoSpeechTimeout.
     */
    private int noSpeechTimeout = 5000;

    /**
     * Set only together with the file path, so it falls back to false whenever the one-argument
     * setter is used.
     */
    private boolean useRecordIdFilename = false;
    private String audioFilePath;
    private boolean useMock = false;
    private boolean simulateSpeed = true;
    private byte[] audioData;

    /**
     * With no context in AIEngineConfig, the fixed placeholder becomes the user id instead of
     * Util.getUserId.
     */
    public SpeechParams() {
        if (AIEngineConfig.getContext() != null) {
            setUserId(Util.getUserId(AIEngineConfig.getContext()));
        } else {
            setUserId("unknown_user_id");
        }
    }

    /**
     * vadEnable counts as on only when it equals 1, so 0, 2 or a missing key all turn it off. A
     * JSONException is printed, and the fields set before it keep their values.
     */
    public SpeechParams(String params) {
        try {
            JSONObject json = new JSONObject(params);
            setVadEnable(json
                    .optInt("vadEnable",
                            0) == 1);
            setType(json.optString("coreProvideType",
                    "cloud"));
            if (json.has("app")) {
                JSONObject app = json.getJSONObject("app");
                setUserId(app.optString("userId",
                        "unknown_user_id"));
            }
            if (json.has("audio")) {
                // The sample rate falls back to 16K when absent and is converted through
                // AISampleRate; quality defaults to 8.
                setSampleRate(AISampleRate.toAISampleRate(json.getJSONObject(
                        "audio").optInt(
                        "sampleRate",
                        AISampleRate.SAMPLE_RATE_16K.getValue())));
                setQuality(json.getJSONObject("audio").optInt(
                        "quality", 8));
            }
            if (json.has(KEY_EXTRA)) {
                setMaxSpeechTimeS(json.getJSONObject(KEY_EXTRA).optInt(
                        KEY_MAX_SPEECH_TIME, 60));

                // A non-positive value such as 0 or -1 is dropped by the setter, so the field
                // keeps 5000.
                setNoSpeechTimeout(json.getJSONObject(KEY_EXTRA).optInt(
                        KEY_NO_SPEECH_TIMEOUT,
                        5000));

                setCallbackType(json.getJSONObject(KEY_EXTRA).optInt(
                        "callback_type"));
            }
            if (json.has("request")) {
                this.request = json
                        .getJSONObject("request");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Only reachable inside the package; the parser uses it to pass the JSON quality into the
     * audio block.
     */
    final void setQuality(int quality){
        audioParams.setQuality(quality);
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public String getAudioType() {
        return audioParams.getAudioType();
    }

    public int getComplexity() {
        return audioParams.getComplexity();
    }

    public String getCompress() {
        return audioParams.getCompress();
    }

    public byte[] getData() {
        return audioData;
    }

    public int getMaxSpeechTimeS() {
        return maxSpeechTimeS;
    }

    public int getNoSpeechTimeout() {
        return noSpeechTimeout;
    }

    public AISampleRate getSampleRate() {
        return audioParams.getSampleRate();
    }

    public String getType() {
        return serverParams.getType();
    }

    public String getUserId() {
        return appParams.getUserId();
    }

    public boolean getVadEnable() {
        return serverParams.isVadEnable();
    }

    public boolean isSimulateSpeed() {
        return simulateSpeed;
    }

    public boolean isUseMock() {
        return useMock;
    }

    public boolean isUseRecordIdFilename() {
        return useRecordIdFilename;
    }

    public boolean isVolEnable() {
        return serverParams.isVolEnable();
    }

    public void setAudioFilePath(String audioFilePath) {
        setAudioFilePath(audioFilePath, false);
    }

    /**
     * The flag travels with the path, so calling the one-argument overload afterwards resets it to
     * false.
     */
    public void setAudioFilePath(String audioFilePath,
            boolean useRecordIdFilename) {
        this.audioFilePath = audioFilePath;
        this.useRecordIdFilename = useRecordIdFilename;
    }

    public void setComplexity(int complexity) {
        audioParams.setComplexity(complexity);
    }

    public void setCompress(String compress) {
        audioParams.setCompress(compress);
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array are seen here.
     */
    public void setData(byte[] data) {
        this.audioData = data;
    }

    public void setIsSimulateSpeed(boolean simulateSpeed) {
        this.simulateSpeed = simulateSpeed;
    }

    public void setMaxSpeechTimeS(int maxSpeechTimeS) {
        this.maxSpeechTimeS = maxSpeechTimeS;
    }

    public void setNoSpeechTimeout(int noSpeechTimeout) {
        // Zero or negative values are ignored, leaving the previous timeout in place.
        if (noSpeechTimeout > 0) {
            this.noSpeechTimeout = noSpeechTimeout;
        }
    }

    public void setSampleRate(AISampleRate sampleRate) {
        audioParams.setSampleRate(sampleRate);
    }

    public void setType(String type) {
        serverParams.setType(type);
    }

    public void setUseMock(boolean useMock) {
        this.useMock = useMock;
    }

    public void setUserId(String userId) {
        appParams.setUserId(userId);
    }

    public void setVadEnable(boolean vadEnable) {
        serverParams.setVadEnable(vadEnable);
    }

    public void setVolEnable(boolean volEnable) {
        serverParams.setVolEnable(volEnable);
    }

    @Override
    public JSONObject toJSON() {
        JSONObject params = new JSONObject();
        // The server block is merged in without a key, while audio, app, extra and request become
        // nested objects.
        JSONUtil.putQuietly(params, serverParams.toJSON());
        JSONUtil.putQuietly(params, "audio", audioParams.toJSON());
        JSONUtil.putQuietly(params, "app", appParams.toJSON());

        JSONObject extra = new JSONObject();
        // Both timing limits and callback_type are always written into extra, even when they still
        // hold their defaults.
        JSONUtil.putQuietly(extra, KEY_MAX_SPEECH_TIME, getMaxSpeechTimeS());
        JSONUtil.putQuietly(extra, KEY_NO_SPEECH_TIMEOUT,
                getNoSpeechTimeout());
        JSONUtil.putQuietly(extra, "callback_type", getCallbackType());
        JSONUtil.putQuietly(params, KEY_EXTRA, extra);

        JSONUtil.putQuietly(params, "request", this.request);
        return params;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
