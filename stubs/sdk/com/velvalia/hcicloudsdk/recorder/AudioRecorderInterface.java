// Stand-in for the hcicloud speech SDK's recorder interface: members its callers use only.
package com.velvalia.hcicloudsdk.recorder;

public interface AudioRecorderInterface {
    /** Opens the recorder for the audio described; returns the bytes it delivers at least per read. */
    int initRecorder(String audioInfo);

    int read(byte[] buffer, int off, int len);

    void startRecorder();

    void stopRecorder();

    void releaseRecorder();
}
