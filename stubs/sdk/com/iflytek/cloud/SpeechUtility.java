// Stand-in for the iFlytek cloud speech SDK (com.iflytek.cloud): the app only registers its app
// id here at start; no speech service is reached.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sUtility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }
}
