// Stand-in for the iFlytek cloud SDK's recognition result (com.iflytek.cloud): the JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
