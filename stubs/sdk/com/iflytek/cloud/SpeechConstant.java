// Stand-in for the iFlytek cloud SDK's parameter names (com.iflytek.cloud).
package com.iflytek.cloud;

public class SpeechConstant {
    /** Where the recording of a recognition is saved. */
    public static final String ASR_AUDIO_PATH = "asr_audio_path";
    /** Format of the saved recording: "wav" or "pcm". */
    public static final String AUDIO_FORMAT = "audio_format";
}
