// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.common;

import org.json.JSONObject;

/** Reads a recognition result: {"result":{"rec":text},"eof":1}. */
public class JSONResultParser {
    private final String mRec;

    public JSONResultParser(String json) {
        String rec = null;
        try {
            JSONObject result = new JSONObject(json).optJSONObject("result");
            rec = result == null ? null : result.optString("rec", null);
        } catch (Exception e) {
            rec = null;
        }
        mRec = rec;
    }

    public String getRec() {
        return mRec;
    }
}
