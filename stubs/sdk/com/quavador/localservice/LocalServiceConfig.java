// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.localservice;

import com.quavador.common.JSONUtil;

import org.json.JSONObject;

/** An offline engine's resources: its directory and files; toJSON names them under the core type. */
public abstract class LocalServiceConfig {
    protected String resDir;
    protected String netBinFile;
    protected String resBinFile;

    public void setResDir(String resDir) {
        this.resDir = resDir;
    }

    public void setNetBinFile(String netBinFile) {
        this.netBinFile = netBinFile;
    }

    public void setResBinFile(String resBinFile) {
        this.resBinFile = resBinFile;
    }

    /** The native core this configures, as the engine's config names it. */
    protected abstract String getCoreType();

    public JSONObject toJSON() {
        JSONObject core = new JSONObject();
        JSONUtil.putQuietly(core, "dir", resDir);
        JSONUtil.putQuietly(core, "netBinFile", netBinFile);
        JSONUtil.putQuietly(core, "resBinFile", resBinFile);
        JSONObject json = new JSONObject();
        JSONUtil.putQuietly(json, getCoreType(), core);
        return json;
    }
}
