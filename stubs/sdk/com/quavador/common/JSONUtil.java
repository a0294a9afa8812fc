// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class JSONUtil {
    private JSONUtil() {
    }

    public static void putQuietly(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }

    /** Copies every key of from into json. */
    public static void putQuietly(JSONObject json, JSONObject from) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext();) {
            String key = keys.next();
            putQuietly(json, key, from.opt(key));
        }
    }
}
