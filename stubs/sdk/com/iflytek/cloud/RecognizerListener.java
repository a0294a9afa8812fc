// Stand-in for the iFlytek cloud SDK's recognition listener (com.iflytek.cloud): the result and
// the error callbacks, on the main thread.
package com.iflytek.cloud;

public interface RecognizerListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
