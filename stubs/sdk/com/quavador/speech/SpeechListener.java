// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.speech;

import com.quavador.AIError;
import com.quavador.AIResult;

public interface SpeechListener {
    void onInit(int status);

    void onError(AIError error);

    void onReadyForSpeech(SpeechReadyInfo info);

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onRmsChanged(float rmsdb);

    void onBufferReceived(byte[] buffer);

    void onResults(AIResult result);
}
