// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.audio;

import com.quavador.AISampleRate;

public interface IAudioRecord {
    int calcAudioSize(int recordTime);

    void cancel();

    int getAudioChannel();

    int getAudioEncoding();

    AISampleRate getSampleRate();

    boolean isRecording();

    void setAIRecordListener(AIRecordListener listener);

    boolean start();

    void stop();
}
