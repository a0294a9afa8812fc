// Stand-in for the USC (cloud) speech SDK's recogniser listener: members its callers use only.
package cn.gardario.asr;

public interface OnlineRecognizerListener {
    /** The microphone is open. */
    void onRecordingStart();

    /** Loudness of the speech, 0 to 100. */
    void onUpdateVolume(int volume);

    /** The voice activity detector found the end of the speech. */
    void onVADTimeout();

    /** Text recognised; isLast on the last part. */
    void onResult(String result, boolean isLast);
}
