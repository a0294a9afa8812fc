// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
// The service-backed engine: there is no separate speech service on the phone, so it is the
// in-process engine.
package com.quavador.client;

import com.quavador.AIEngineConfig;
import com.quavador.speech.SpeechEngine;
import com.quavador.speech.SpeechListener;

public class ServiceSpeechEngine extends SpeechEngine {
    public ServiceSpeechEngine(SpeechListener listener, AIEngineConfig config) {
        super(listener, config);
    }
}
