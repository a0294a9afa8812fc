/*
 * Speaks text offline with a synthesis thread and a play thread that share one AudioBuffer.
 * SynthesisCallback writes PCM into that buffer and marks it finished, and each PlayThread is
 * prepared with the same buffer. initTTSEngine must run before play, and releaseTTSEngine tears
 * the engines down. Every play first calls stop, which halts the engine, detaches and drops both
 * threads, clears the buffer and reports play end. End and error events from the play thread are
 * reposted to the main thread before they reach the caller's listener.
 */
package cn.gardario.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ht.tts.AudioBuffer;
import com.ht.tts.PlayThread;
import com.ht.tts.SVTTS;
import com.ht.tts.SynthesizeListener;
import com.ht.tts.SynthesizeThread;

public class OfflineTTS implements ITTSControl{
    private boolean debug = false;
    /**
     * Passed to each new PlayThread, so a change takes effect on the next play.
     */
    private int streamType = AudioManager.STREAM_MUSIC;
    private String debugDir;
    public static final String TAG = "OfflineTTS";
    private int ttsType;

    private SynthesizeThread synthThread;
    private PlayThread playThread;
    /**
     * The caller's listener; setPlayerListener and setTTSListener both write it, so the last call
     * wins.
     */
    TTSPlayerListener playerListener;

    private SynthesizeListener synthListener = new SynthesisCallback(this);
    /**
     * Internal listener handed to each PlayThread; only its end and error events are forwarded to
     * the caller, through mainHandler.
     */
    private TTSPlayerListener playListener = new TTSPlayerListener() {
        @Override
        public void onPlayBegin() {
        }

        @Override
        public void onPlayEnd() {
            audioSink.finish();
            if (playerListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerListener.onPlayEnd();
                    }
                });
            }

        }

        @Override
        public void onBuffer() {
        }

        @Override
        public void onError(int error, final String msg) {
            if (playerListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the play thread's error code with LOCAL_TTS_PLAYTHREAD_ERROR;
                        // the + "" turns a null message into the text null.
                        playerListener.onError(TTSErrorCode.LOCAL_TTS_PLAYTHREAD_ERROR, msg + "");
                    }
                });
            }

        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }
    };
    AudioBuffer audioSink = new AudioBuffer();
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getTTSType() {
        // Returns 1 whatever type setType stored.
        return 1;
    }

    @Override
    public void initTTSEngine(Context context, String cfg) {
        if (isDebug()) {
            Log.d(TAG, "initTTSEngine: modelPath " + cfg);
        }
        // Creates the engines from the cfg model path and registers the same callback object that
        // each synthesis thread gets.
        SVTTS.createEngines(1, cfg);
        SVTTS.setSynthesizeListener(synthListener);
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public void pause() {
    }

    @Override
    public void play(final String playContent) {
        // Stopping first cuts off any running play. The listener receives onPlayEnd on this thread
        // before onBuffer for the new text. Null or empty text only stops.
        stop();
        if (!TextUtils.isEmpty(playContent)) {
            if (playerListener != null) {
                playerListener.onBuffer();
            }

            synthThread = new SynthesizeThread(playContent, ttsType, isDebug());
            synthThread.setListener(synthListener);
            synthThread.start();

            playThread = new PlayThread(isDebug(), streamType);
            // Receives the same buffer the synthesis callback writes to.
            playThread.prepare(debugDir, audioSink);
            playThread.setListener(playListener);
            playThread.start();
        }
    }

    @Override
    public void releaseTTSEngine() {
        SVTTS.setSynthesizeListener(null);
        SVTTS.releaseEngines();
    }

    @Override
    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
    }

    public void setDebugDir(String path) {
        this.debugDir = path;
    }

    public void setPlayerListener(TTSPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public void setTTSListener(TTSPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setType(int type) {
        this.ttsType = type;
    }

    @Override
    public void stop() {
        SVTTS.TTS_Stop();
        if (synthThread != null) {
            synthThread.setListener(null);
            synthThread = null;
        }
        if (playThread != null) {
            playThread.cancel();
            playThread.setListener(null);
            playThread = null;
        }
        // Drops any PCM left from the stopped text before the next play writes into the buffer.
        audioSink.clear();
        if (playerListener != null) {
            // Called directly on the caller's thread rather than through mainHandler, and called
            // even when nothing was playing.
            playerListener.onPlayEnd();
        }
    }

}
