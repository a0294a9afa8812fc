// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.param;

import com.quavador.common.JSONUtil;
import com.quavador.speech.SpeechParams;

/** Cloud recognition: the core cn.sds, its resource ("res") and how the text comes back. */
public class CloudASRParams extends SpeechParams {
    public CloudASRParams() {
        setType("cloud");
        setCoreType("cn.sds");
    }

    public void setRes(String res) {
        JSONUtil.putQuietly(request, "res", res);
    }

    public void setAttachUrl(int attach) {
        JSONUtil.putQuietly(request, "attachUrl", attach);
    }

    public void setUseTxtPost(boolean txtPost) {
        JSONUtil.putQuietly(request, "useTxtPost", txtPost ? 1 : 0);
    }
}
