// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador;

import android.content.Context;

import org.json.JSONObject;

/** The native engine's handle, and where its logs would be submitted (nowhere: no log server). */
public class EngineHandle {
    private final long handle;

    public EngineHandle(long handle) {
        this.handle = handle;
    }

    public void init(Context context) {
    }

    public void submitLog(JSONObject log) {
    }

    public long getHandle() {
        return handle;
    }
}
