// Stand-in for the USC speech SDK's synthesis error codes.
package cn.gardario.tts;

public final class TTSErrorCode {
    public static final int LOCAL_TTS_PLAYTHREAD_ERROR = -91001;

    private TTSErrorCode() {
    }
}
