// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.audio;

public interface AIRecordListener {
    void onRecordStarted();

    void onBufferReceived(byte[] buffer, int size);

    void onRecordStopped();

    void onException(Exception e);
}
