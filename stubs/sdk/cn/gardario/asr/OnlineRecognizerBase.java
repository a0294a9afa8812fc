// Stand-in for the USC (cloud) speech SDK's recogniser: there is no microphone and no speech
// service, so what the user "says" is the text of the system property "iflytek.asr.text" (the one
// the iFlytek stand-in reads). start() opens the "microphone": it reports recording data and the
// volume for as long as the text takes to say (200 ms a character), then, with the front VAD on
// (the default), the end of speech (onVADTimeout). stop() ends the recording and recognises: the
// text as the result and error 0, or, with the property unset or empty, error -10001 (nothing
// heard). With recording off (option 20), the audio comes through writeAudio instead. Reports come
// on the recogniser's own thread.
package cn.gardario.asr;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OnlineRecognizerBase {

    public static final String TEXT_PROPERTY = "iflytek.asr.text";
    /** Nothing was heard. */
    public static final int ERROR_NO_SPEECH = -10001;
    private static final int CHUNK_MS = 100;

    protected final AsrClient asrClient = new AsrClient();
    private final Handler mHandler;
    private final Map<Integer, Object> mOptions = new HashMap<Integer, Object>();
    private OnlineRecognizerListener mListener;
    private boolean mVad = true;
    private int mTimeout = 60000;
    private int mSampleRate = 16000;
    private String mEngine = "general";
    /** The session being recorded or recognised; a new one makes the old one's reports stale. */
    private int mSession;
    private boolean mRecording;

    public OnlineRecognizerBase(Context context, String appKey) {
        HandlerThread thread = new HandlerThread("usc-recognizer");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public Object getOptionValue(int opt) {
        return mOptions.get(opt);
    }

    /** Only the options the SDK knows are taken: none here, the app's own are its own. */
    public boolean setOption(int opt, Object value) {
        return false;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void setFrontVADEnabled(boolean useVad) {
        mVad = useVad;
    }

    public void setSampleRate(int rate) {
        mSampleRate = rate;
    }

    public void setEngine(String engine) {
        mEngine = engine;
    }

    public void setRecognizerListener(OnlineRecognizerListener listener) {
        mListener = listener;
    }

    /** Opens the microphone; the speech is heard as it is said. */
    public void start() {
        final int session = newSession();
        mRecording = true;
        final String text = heard();
        final int chunks = Math.max(3, (text == null ? 0 : text.length()) * 200 / CHUNK_MS);
        mHandler.post(new Runnable() {
            int sent;

            @Override
            public void run() {
                if (session != mSession || !mRecording) {
                    return;
                }
                if (sent == 0 && mListener != null) {
                    mListener.onRecordingStart();
                }
                if (sent < chunks) {
                    int volume = text == null || text.length() == 0 ? 0 : 60;
                    byte[] pcm = new byte[mSampleRate * 2 * CHUNK_MS / 1000];
                    asrClient.writeAudio(true, pcm, 0, pcm.length);
                    onRecordingData(true, pcm, pcm.length, volume);
                    if (mListener != null) {
                        mListener.onUpdateVolume(volume);
                    }
                    sent++;
                    mHandler.postDelayed(this, CHUNK_MS);
                } else if (mVad && mListener != null) {
                    mListener.onVADTimeout();
                }
            }
        });
    }

    /** Ends the recording; the text heard follows. */
    public void stop() {
        final int session = mSession;
        final boolean recorded = mRecording || asrClient.written() > 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) {
                    return;
                }
                if (mRecording) {
                    mRecording = false;
                    onRecordingStopped();
                }
                String text = heard();
                asrClient.reset();
                mSession++;
                if (recorded && text != null && text.length() > 0) {
                    if (mListener != null) {
                        mListener.onResult(text, true);
                    }
                    onRecognitionEnd(0);
                } else {
                    onRecognitionEnd(ERROR_NO_SPEECH);
                }
            }
        });
    }

    /** Drops the recording: nothing more is reported. */
    public void cancel() {
        newSession();
    }

    private int newSession() {
        mRecording = false;
        asrClient.reset();
        return ++mSession;
    }

    private static String heard() {
        return System.getProperty(TEXT_PROPERTY);
    }

    protected void onRecognitionEnd(int errorCode) {
    }

    protected void onRecordingData(boolean isPcmData, byte[] buff, int size, int volume) {
    }

    protected void onRecordingStopped() {
    }

    protected void onUserDataUploaded(int errorCode) {
    }

    /** The SDK's connection to the recognition service: the audio sent and the user's word lists. */
    public final class AsrClient {
        private int mWritten;
        private Map<Integer, List<String>> mUserData;

        public void setUserData(Map<Integer, List<String>> map) {
            mUserData = map;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onUserDataUploaded(0);
                }
            });
        }

        /** A session fed through writeAudio. */
        public void startWithoutRecorder() {
            newSession();
        }

        public synchronized void writeAudio(boolean isPcm, byte[] data, int offset, int size) {
            mWritten += size;
        }

        synchronized int written() {
            return mWritten;
        }

        synchronized void reset() {
            mWritten = 0;
        }
    }
}
