/*
 * Holds engine settings built either from defaults plus a VAD flag or from JSON text. toJSON, used
 * through toString, turns them into the config string that InitRunnable passes to native engine
 * creation. The JSON constructor reads the optional sections prof, vad, log, cloud, native and
 * extra. A native section with a cn.wakeup block becomes a local wakeup config, which makes the
 * instance offline and leaves the cloud section out of the output. The context and
 * autoCheckService are static, so every instance shares the values from the most recent
 * constructor or setter.
 */
package com.quavador;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.common.JSONUtil;
import com.quavador.common.Log;
import com.quavador.common.Util;
import com.quavador.localservice.LocalWakeupConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AIEngineConfig {
    public static final String KEY_APPKEY = "appKey";
    public static final String KEY_SECKEY = "secretKey";
    public static final String KEY_SERIALNUM = "serialNumber";
    public static final String KEY_LOG = "log";
    public static final String KEY_LOG_ENABLE = "enable";
    public static final String KEY_LOG_SERVER = "server";
    public static final String KEY_DEBUG = "prof";
    public static final String KEY_DEBUG_ENABLE = "enable";
    public static final String KEY_DEBUG_LOGFILE = "output";
    public static final String KEY_CLOUD = "cloud";
    public static final String KEY_CLOUD_ENABLE = "enable";
    public static final String KEY_CLOUD_CONNTIMEOUT = "connectTimeout";
    public static final String KEY_CLOUD_SERVERTIMEOUT = "serverTimeout";
    public static final String KEY_CLOUD_SERVER = "server";
    public static final String KEY_NATIVE = "native";
    public static final String KEY_NATIVE_ENABLE = "enable";
    public static final String KEY_VAD = "vad";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_ENGINE_TYPE = "engineType";
    public static final String KEY_PKG_NAME = "pkgName";
    public static final String KEY_PROVISION = "provision";
    /**
     * Fallback timeouts: the getters return these in place of stored values of 0 or less.
     */
    public static final int DEFAULT_HTTPCONNECTION_TIMEOUT = 20;
    public static final int DEFAULT_HTTPTRANSFER_TIMEOUT = 60;
    private String appKey;
    private String secretKey;
    private String serialNum;
    private boolean useService;
    private boolean logEnabled;
    private String logServer;
    private boolean profEnabled;
    private String profOutput;
    private boolean cloudEnabled;
    private String server;
    private int httpConnectTimeout;
    private int httpTransferTimeout;
    /**
     * Set only from a parsed cn.wakeup block or through setLocalConfig; a non-null value means
     * offline.
     */
    private com.quavador.localservice.LocalServiceConfig localConfig;
    private VadConfig vadConfig;
    /**
     * Raw native section, kept as parsed; toJSON uses it only while localConfig is null.
     */
    private JSONObject nativeConfig;
    private ProvisionConfig provisionConfig;
    private String useEngineType;
    private String pkgName;
    /**
     * Written by every constructor, and read by AIEngine and InitRunnable through getContext.
     */
    private static Context context;
    private static boolean autoCheckService;

    /**
     * Sets everything to defaults. With enableVad, a default VadConfig is offered but is kept only
     * if it has a resource path.
     */
    public AIEngineConfig(Context cnt, boolean enableVad) {
        useService = false;
        localConfig = null;
        nativeConfig = null;
        appKey = "";
        secretKey = "";
        serialNum = "";
        logEnabled = false;
        logServer = "http://log.examplecorp.example/sdk-monitor/sdklog";
        profEnabled = false;
        profOutput = "";
        cloudEnabled = true;
        server = "http://s.api.examplecorp.example/api/v3.0/score";
        httpConnectTimeout = DEFAULT_HTTPCONNECTION_TIMEOUT;
        httpTransferTimeout = DEFAULT_HTTPTRANSFER_TIMEOUT;
        context = cnt;
        if (enableVad) {
            setVadConfig(new VadConfig());
        }
        provisionConfig = new ProvisionConfig(cnt);
    }

    /**
     * Starts from the same defaults and then overrides them from the JSON text; missing keys keep
     * their defaults.
     */
    public AIEngineConfig(Context cnt, String config) {
        useService = false;
        localConfig = null;
        nativeConfig = null;
        appKey = "";
        secretKey = "";
        serialNum = "";
        logEnabled = false;
        logServer = "http://log.examplecorp.example/sdk-monitor/sdklog";
        profEnabled = false;
        profOutput = "";
        cloudEnabled = true;
        server = "http://s.api.examplecorp.example/api/v3.0/score";
        httpConnectTimeout = DEFAULT_HTTPCONNECTION_TIMEOUT;
        httpTransferTimeout = DEFAULT_HTTPTRANSFER_TIMEOUT;
        context = cnt;
        provisionConfig = new ProvisionConfig(cnt);
        // Malformed JSON, or a section that is not an object, stops parsing at that point and
        // keeps whatever was set before it.
        try {
            JSONObject cfgJson = new JSONObject(config);
            setAppKey(cfgJson.optString("appKey", ""));
            setSecretKey(cfgJson.optString("secretKey", ""));
            setSerialNum(cfgJson.optString("serialNumber", ""));
            setProvisionName(cfgJson.optString("provision", ""));
            if (cfgJson.has("prof")) {
                profEnabled = cfgJson.getJSONObject("prof").optBoolean("enable", false);
                // Without an output key, the profile file is aiengine.log in the available
                // external data directory.
                profOutput = cfgJson.getJSONObject("prof").optString("output", (new StringBuilder()).append(Util.getAvaiableExternalDataDir(getContext())).append(File.separator).append("aiengine.log").toString());
            }
            if (cfgJson.has("vad")) {
                setVadConfig(new VadConfig(cfgJson.getJSONObject("vad").toString()));
            }
            if (cfgJson.has("log")) {
                // A log section that is present enables logging unless it says enable false;
                // without the section, logging stays off.
                logEnabled = cfgJson.getJSONObject("log").optBoolean("enable", true);
                logServer = cfgJson.getJSONObject("log").optString("server", "http://log.examplecorp.example/sdk-monitor/sdklog");
            }
            if (cfgJson.has("cloud")) {
                setHttpConnectTimeout(cfgJson.getJSONObject("cloud").optInt("connectTimeout", DEFAULT_HTTPCONNECTION_TIMEOUT));
                setHttpTransferTimeout(cfgJson.getJSONObject("cloud").optInt("serverTimeout", DEFAULT_HTTPTRANSFER_TIMEOUT));
                setServer(cfgJson.getJSONObject("cloud").optString("server", "http://s.api.examplecorp.example/api/v3.0/score"));
            }
            if (cfgJson.has("native")) {
                JSONObject nativeCfgJson = cfgJson.getJSONObject("native");
                nativeConfig = nativeCfgJson;
                // A failure inside the wakeup block is caught here. localConfig stays null, while
                // the raw native section stays set.
                if (nativeCfgJson.has("cn.wakeup")) {
                    try {
                        LocalWakeupConfig localCfg = new LocalWakeupConfig();
                        localCfg.setNetBinFile(nativeCfgJson.getJSONObject("cn.wakeup").optString("netBinFile"));
                        localCfg.setResBinFile(nativeCfgJson.getJSONObject("cn.wakeup").optString("resBinFile"));
                        localCfg.setResDir(nativeCfgJson.getJSONObject("cn.wakeup").optString("dir"));
                        // A missing sampleRate gives optInt's 0 to toAISampleRate.
                        localCfg.setSampleRate(AISampleRate.toAISampleRate(nativeCfgJson.getJSONObject("cn.wakeup").optInt("sampleRate")));
                        localCfg.setStopAudioOnWakeUpSuccess(nativeCfgJson.getJSONObject("cn.wakeup").optBoolean("stopOnWakeup"));
                        localCfg.setWakeUpRetMode(nativeCfgJson.getJSONObject("cn.wakeup").optInt("wakeupRetMode"));
                        setLocalConfig(localCfg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (cfgJson.has("extra")) {
                // Missing keys give null.
                setUseEngineType(cfgJson.getJSONObject("extra").optString("engineType", null));
                setPkgName(cfgJson.getJSONObject("extra").optString("pkgName", null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public int getHttpConnectTimeout() {
        // Values of 0 or less read as the default; for example, 0 gives 20. toJSON writes the
        // stored field instead.
        return httpConnectTimeout <= 0 ? DEFAULT_HTTPCONNECTION_TIMEOUT : httpConnectTimeout;
    }

    public int getHttpTransferTimeout() {
        return httpTransferTimeout <= 0 ? DEFAULT_HTTPTRANSFER_TIMEOUT : httpTransferTimeout;
    }

    public com.quavador.localservice.LocalServiceConfig getLocalConfig() {
        return localConfig;
    }

    public String getPkgName() {
        return pkgName;
    }

    public ProvisionConfig getProvisionConfig() {
        return provisionConfig;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getServer() {
        return server;
    }

    public String getUseEngineType() {
        return useEngineType;
    }

    public boolean getUseService() {
        return useService;
    }

    public VadConfig getVadConfig() {
        return vadConfig;
    }

    public boolean getVadEnable() {
        // True only when a config is stored and its enable flag is 1.
        return (vadConfig != null) && (vadConfig.getEnable() == 1);
    }

    private void setVadConfig(VadConfig config) {
        // Stores the config only when it has a resource path, and sets its enable flag to 1.
        // Otherwise it sets enable to 0 on the passed object and leaves the field unchanged, so a
        // config without a path is never kept.
        if ((config != null) && (!TextUtils.isEmpty(config.getResourcePath()))) {
            vadConfig = config;
            config.setEnable(1);
        } else if (config != null) {
            config.setEnable(0);
        }
    }

    public boolean isAutoCheckService() {
        return autoCheckService;
    }

    public boolean isDebug() {
        return false;
    }

    public JSONObject toJSON() {
        JSONObject configJson = new JSONObject();
        JSONUtil.putQuietly(configJson, "appKey", appKey);
        JSONUtil.putQuietly(configJson, "secretKey", secretKey);
        JSONUtil.putQuietly(configJson, "provision", provisionConfig.getProvision());
        JSONUtil.putQuietly(configJson, "serialNumber", serialNum);
        // While a local config is set, the cloud section is left out.
        boolean withCloud = cloudEnabled && localConfig == null;

        if (localConfig != null) {
            JSONObject localCfg = localConfig.toJSON();
            // The local config's JSON gets enable 1 and takes the place of any raw native section.
            JSONUtil.putQuietly(localCfg, "enable", Integer.valueOf(1));
            JSONUtil.putQuietly(configJson, "native", localCfg);
        } else if (nativeConfig != null) {
            JSONUtil.putQuietly(configJson, "native", nativeConfig);
        }
        if (vadConfig != null) {
            JSONUtil.putQuietly(configJson, "vad", vadConfig.toJSON());
        }

        if (withCloud) {
            JSONObject cloudInfo = new JSONObject();
            // cloudEnabled has no setter and both constructors set it true, so this writes 1.
            JSONUtil.putQuietly(cloudInfo, "enable", Integer.valueOf(cloudEnabled ? 1 : 0));
            JSONUtil.putQuietly(cloudInfo, "server", server);
            // The raw fields are written here, so a timeout of 0 set through a setter goes out as
            // 0.
            JSONUtil.putQuietly(cloudInfo, "serverTimeout", Integer.valueOf(httpTransferTimeout));
            JSONUtil.putQuietly(cloudInfo, "connectTimeout", Integer.valueOf(httpConnectTimeout));
            JSONUtil.putQuietly(configJson, "cloud", cloudInfo);
        }

        // Written only when enabled, so its enable value is always 1; the same holds for prof
        // below.
        if (logEnabled) {
            JSONObject logInfo = new JSONObject();
            JSONUtil.putQuietly(logInfo, "enable", Integer.valueOf(logEnabled ? 1 : 0));
            JSONUtil.putQuietly(logInfo, "server", logServer);
            JSONUtil.putQuietly(configJson, "log", logInfo);
        }

        if (profEnabled) {
            JSONObject profInfo = new JSONObject();
            JSONUtil.putQuietly(profInfo, "enable", Integer.valueOf(profEnabled ? 1 : 0));
            JSONUtil.putQuietly(profInfo, "output", profOutput);
            JSONUtil.putQuietly(configJson, "prof", profInfo);
        }


        // extra is always written, even when both values are null.
        JSONObject extraInfo = new JSONObject();
        JSONUtil.putQuietly(extraInfo, "engineType", getUseEngineType());
        JSONUtil.putQuietly(extraInfo, "pkgName", getPkgName());

        JSONUtil.putQuietly(configJson, "extra", extraInfo);
        return configJson;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }

    public void setAppKey(String s) {
        appKey = s;
    }

    public void setAutoCheckService(boolean check) {
        autoCheckService = check;
    }

    public void setDBable(String key) {
        // Compares the key with a fixed string. On a match it turns on profiling to aiengine.log
        // in the external data directory and enables file logging into log.txt. Any other key
        // changes nothing.
        if (key.equals("i am a partner of examplecorp")) {
            profEnabled = true;
            profOutput = (new StringBuilder()).append(Util.getAvaiableExternalDataDir(getContext())).append(File.separator).append("aiengine.log").toString();
            Log.LOGFILE_DEBUGABLE = true;
            Log.init(2, getContext(), "log.txt");
        }
    }

    public void setHttpConnectTimeout(int timeout) {
        httpConnectTimeout = timeout;
    }

    public void setHttpTransferTimeout(int timeout) {
        httpTransferTimeout = timeout;
    }

    public void setLocalConfig(com.quavador.localservice.LocalServiceConfig config) {
        localConfig = config;
    }

    public void setPkgName(String _pkgName) {
        pkgName = _pkgName;
    }

    public void setProvisionName(String s) {
        // provisionConfig is created before the JSON is parsed, so this also works from the JSON
        // constructor.
        if (provisionConfig != null) {
            provisionConfig.setName(s);
        }
    }

    public void setSecretKey(String s) {
        secretKey = s;
    }

    public void setSerialNum(String s) {
        serialNum = s;
    }

    public void setServer(String url) {
        server = url;
    }

    public void setSpeechLowSeek(int seek) {
        // Assumes a VAD config is stored, which requires one with a resource path; setStrip has
        // the same requirement.
        vadConfig.setSpeechLowSeek(seek);
    }

    public void setStrip(boolean strip) {
        vadConfig.setStrip(strip);
    }

    public void setUseEngineType(String _useEngineType) {
        useEngineType = _useEngineType;
    }

    public void setUseService(boolean useService) {
        this.useService = useService;
    }

    public void setVadEnable(boolean enable) {
        // Does nothing when no VAD config is stored, so it cannot turn VAD on by itself.
        if (vadConfig != null) {
            vadConfig.setEnable(enable ? 1 : 0);
        }
    }

    public boolean isLogEnable() {
        return logEnabled;
    }

    public boolean isOffline() {
        // Offline exactly when a local service config is set, for example from a cn.wakeup block.
        return localConfig != null;
    }

    public static Context getContext() {
        return context;
    }

    static
    {
        // autoCheckService starts true and is shared by every instance.
        autoCheckService = true;
    }
}
