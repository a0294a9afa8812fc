// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador;

import com.quavador.common.AIConstant;

public class AIResult {
    private final int resultType;
    private final Object resultObject;
    private final boolean last;

    public AIResult(int resultType, Object resultObject, boolean last) {
        this.resultType = resultType;
        this.resultObject = resultObject;
        this.last = last;
    }

    /** AIConstant.AIENGINE_MESSAGE_TYPE_JSON (a String) or _BIN (a byte[]). */
    public int getResultType() {
        return resultType;
    }

    public Object getResultObject() {
        return resultObject;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isJson() {
        return resultType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON;
    }
}
