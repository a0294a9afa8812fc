// Stand-in for the offline synthesis library's synthesis thread: synthesizes one text through
// SVTTS into its listener.
package com.ht.tts;

public class SynthesizeThread extends Thread {
    private final String mText;
    private volatile SynthesizeListener mListener;

    public SynthesizeThread(String text, int type, boolean debug) {
        mText = text;
    }

    public void setListener(SynthesizeListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        SynthesizeListener listener = mListener;
        if (listener != null) {
            listener.onSynthesizeBegin();
        }
        SVTTS.synthesize(mText, listener);
        listener = mListener;
        if (listener != null) {
            listener.onSynthesizeEnd();
        }
    }
}
