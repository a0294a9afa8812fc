// Stand-in for the iFlytek cloud SDK's recognition listener (com.iflytek.cloud): the end of speech
// that the recognizer detects, the result and the error callbacks, on the main thread.
package com.iflytek.cloud;

public interface RecognizerListener {
    /** The recognizer heard the speech end (not when stopListening ends it); nothing to do by default. */
    default void onEndOfSpeech() {
    }

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
