// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.speech;

import com.quavador.AIError;
import com.quavador.AIResult;

/** A SpeechListener that ignores what it is not given a body for. */
public abstract class BaseSpeechListener implements SpeechListener {
    @Override
    public void onInit(int status) {
    }

    @Override
    public void onError(AIError error) {
    }

    @Override
    public void onReadyForSpeech(SpeechReadyInfo info) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdb) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onResults(AIResult result) {
    }
}
