// Stand-in for the speech synthesis engine (com.dorvaza.main.tts.TtsEngine), outside code that
// can't be had: there is no voice, so each text it is asked to speak is logged (printed, and kept
// in the list that spoken() returns) and the listener hears onStart at once and onEnd when the
// text would have been spoken (60 ms a character), on the main thread. stop() ends the current
// text early (onEnd at once).
package com.dorvaza.main.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.callator.base.inf.ITTSController;
import com.almefen.assistant.main.tts.exception.TtsInitException;

import java.util.ArrayList;
import java.util.List;

public class TtsEngine implements ITTSController {

    private static final List<String> SPOKEN = new ArrayList<String>();
    private static boolean sReady;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mType;
    private ITTSStateListener mListener;
    private Runnable mEnd;

    /** Loads the engine; there is nothing to load, so it never fails. */
    public static void init(Context context) throws TtsInitException {
        if (context == null) {
            throw new TtsInitException("no context");
        }
        sReady = true;
    }

    /** Every text spoken so far, oldest first. */
    public static List<String> spoken() {
        synchronized (SPOKEN) {
            return new ArrayList<String>(SPOKEN);
        }
    }

    public TtsEngine() {
        this(0);
    }

    /** type: the voice stream the caller asks for, shown in the log. */
    public TtsEngine(int type) {
        mType = type;
    }

    @Override
    public void setListener(ITTSStateListener listener) {
        mListener = listener;
    }

    @Override
    public void play(final String text) {
        if (!sReady || text == null) {
            post(new Report(this, 3));
            return;
        }
        synchronized (SPOKEN) {
            SPOKEN.add(text);
        }
        System.out.println("TTS" + (mType == 0 ? "" : "(" + mType + ")") + " speaks: " + text);
        stop();
        post(new Report(this, 1));
        synchronized (this) {
            mEnd = new Report(this, 2);
            mHandler.postDelayed(mEnd, 60L * text.length());
        }
    }

    @Override
    public void stop() {
        Runnable end;
        synchronized (this) {
            end = mEnd;
            mEnd = null;
        }
        if (end != null) {
            mHandler.removeCallbacks(end);
            post(end);
        }
    }

    @Override
    public void destroy() {
        stop();
    }

    private void post(Runnable report) {
        mHandler.post(report);
    }

    /** Tells the listener one state: 1 start, 2 end, 3 error. */
    private static final class Report implements Runnable {
        private final TtsEngine mEngine;
        private final int mState;

        Report(TtsEngine engine, int state) {
            mEngine = engine;
            mState = state;
        }

        @Override
        public void run() {
            synchronized (mEngine) {
                if (mEngine.mEnd == this) {
                    mEngine.mEnd = null;
                }
            }
            ITTSStateListener listener = mEngine.mListener;
            if (listener == null) {
                return;
            }
            if (mState == 1) {
                listener.onStart();
            } else if (mState == 2) {
                listener.onEnd();
            } else {
                listener.onError();
            }
        }
    }
}
