// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador;

import com.quavador.param.BaseRequestParams;

public interface EngineApi {
    void start(BaseRequestParams params);

    void stop();

    void cancel();

    void release();

    String getInfo(int what);
}
