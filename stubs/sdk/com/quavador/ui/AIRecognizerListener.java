// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.ui;

import com.quavador.AIError;
import com.quavador.AIResult;

public interface AIRecognizerListener {
    void onInit(int status);

    void onError(AIError error);

    void onResults(AIResult result);

    void onCancel();

    void onDismiss();
}
