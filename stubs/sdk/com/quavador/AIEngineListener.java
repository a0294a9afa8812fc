// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador;

public interface AIEngineListener {
    void onInit(int status);

    void onError(AIEngineError error);

    void onResults(AIEngineResponse response);
}
