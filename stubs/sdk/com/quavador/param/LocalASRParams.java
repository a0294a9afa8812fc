// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.param;

import com.quavador.speech.SpeechParams;

/** Offline recognition with the grammar built beforehand (core cn.asr.rec). */
public class LocalASRParams extends SpeechParams {
    public LocalASRParams() {
        setType("native");
        setCoreType("cn.asr.rec");
    }
}
