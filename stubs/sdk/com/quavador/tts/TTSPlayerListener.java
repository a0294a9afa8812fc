// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.tts;

import com.quavador.AIError;
import com.quavador.AIResult;

public interface TTSPlayerListener {
    void onInit(int status);

    void onError(AIError error);

    void onResults(AIResult result);
}
