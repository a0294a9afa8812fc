// Stand-in for the Sogou speech SDK's recogniser, fed with the samples of one utterance: there is
// no speech service, so what the samples "say" is the text of the system property
// "iflytek.asr.text" (the one the iFlytek stand-in reads). startListening() answers on its own
// thread: the end of speech, then the text as the only candidate, or, with the property unset or
// empty (or no samples), error 3 (nothing heard).
package com.sogou.speech.framework;

import android.content.Context;

import com.sogou.speech.listener.OutsideCallListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoreControl {
    public static final int ERROR_NO_SPEECH = 3;
    private final short[] samples;
    private OutsideCallListener listener;
    private volatile boolean cancelled;

    public CoreControl(String appId, String accessKey, Context context, boolean continuous, short[] samples) {
        this.samples = samples;
    }

    public void setRecognizingListener(OutsideCallListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        cancelled = false;
        final OutsideCallListener l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cancelled || l == null) {
                    return;
                }
                l.onEndOfSpeech();
                String text = System.getProperty("iflytek.asr.text");
                if (samples == null || samples.length == 0 || text == null || text.length() == 0) {
                    l.onError(ERROR_NO_SPEECH);
                } else {
                    List<List<String>> results = new ArrayList<List<String>>();
                    results.add(Collections.singletonList(text));
                    l.onResults(results);
                }
            }
        }, "sogou-recognizer").start();
    }

    public void stopListening() {
    }

    public void cancelListening() {
        cancelled = true;
    }
}
