// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.tts;

import com.quavador.res.ResListener;

public interface TTSListener extends ResListener {
}
