// Stand-in for the Sogou speech SDK's recognition listener: members its callers use only.
package com.sogou.speech.listener;

import java.util.List;

public interface OutsideCallListener {
    void onEndOfSpeech();

    /** Candidates of each part of the speech, best first. */
    void onResults(List<List<String>> results);

    void onError(int errorCode);
}
