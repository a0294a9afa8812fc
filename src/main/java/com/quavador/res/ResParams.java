/*
 * Holds the settings of a resource request as three parameter blocks (server, app, audio), plus
 * the inherited request object and callback type, and turns them into JSON. An instance is built
 * either from the runtime context or by parsing a JSON string, and toJSON writes back the keys
 * that the string constructor reads. Type, user id and audio type are stored inside the blocks, so
 * the getters and setters read through to them.
 */
package com.quavador.res;

import com.quavador.AIEngineConfig;
import com.quavador.common.JSONUtil;
import com.quavador.common.Util;
import com.quavador.param.AppParams;
import com.quavador.param.AudioParams;
import com.quavador.param.BaseRequestParams;
import com.quavador.param.ServerParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResParams extends BaseRequestParams {

    public static final String KEY_EXTRA = "extra";
    private ServerParams serverParams = new ServerParams();
    private AppParams appParams = new AppParams();
    private AudioParams audioParams = new AudioParams();

    /**
     * The user id comes from Util.getUserId when AIEngineConfig has a context; otherwise the fixed
     * placeholder is used.
     */
    public ResParams() {
        if (AIEngineConfig.getContext() != null) {
            setUserId(Util.getUserId(AIEngineConfig.getContext()));
        } else {
            setUserId("unknown_user_id");
        }
    }

    /**
     * Reads coreProvideType (default cloud), app.userId, request, extra.callback_type and
     * audio.audioType, and each of these blocks is optional. A malformed string is printed, and
     * whatever was set before the failure stays. Without an app block no user id is set here.
     */
    public ResParams(String params) {
        try {
            JSONObject json = new JSONObject(params);
            setType(json.optString("coreProvideType",
                    "cloud"));
            if (json.has("app")) {
                JSONObject app = json.getJSONObject("app");
                setUserId(app.optString("userId",
                        "unknown_user_id"));
            }
            if (json.has("request")) {
                this.request = json
                        .getJSONObject("request");
            }

            if (json.has(KEY_EXTRA)) {
                JSONObject extra = json.getJSONObject(KEY_EXTRA);
                setCallbackType(extra
                        .optInt("callback_type"));
            }

            if (json.has("audio")) {
                JSONObject audio = json.getJSONObject("audio");
                this.audioParams.setAudioType(audio.optString("audioType"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public AppParams getAppParams() {
        return appParams;
    }

    public String getAudioType() {
        return audioParams.getAudioType();
    }

    public ServerParams getServerParams() {
        return serverParams;
    }

    public String getType() {
        return serverParams.getType();
    }

    public String getUserId() {
        return appParams.getUserId();
    }

    public void setType(String type) {
        serverParams.setType(type);
    }

    public void setUserId(String userId) {
        appParams.setUserId(userId);
    }

    @Override
    public JSONObject toJSON() {
        JSONObject params = new JSONObject();
        // The server block is passed without a key, while the other blocks are nested under app,
        // request, extra and audio.
        JSONUtil.putQuietly(params, serverParams.toJSON());
        JSONUtil.putQuietly(params, "app", appParams.toJSON());
        JSONUtil.putQuietly(params, "request", request);
        JSONObject extra = new JSONObject();
        // callback_type is always written, inside extra, whether or not a value was ever set.
        JSONUtil.putQuietly(extra, "callback_type", getCallbackType());
        JSONUtil.putQuietly(params, KEY_EXTRA, extra);
        JSONUtil.putQuietly(params, "audio", audioParams.toJSON());

        return params;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }

}
