// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.speech;

/** The session the engine is ready to hear. */
public class SpeechReadyInfo {
    private final String recordId;

    public SpeechReadyInfo(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordId() {
        return recordId;
    }
}
