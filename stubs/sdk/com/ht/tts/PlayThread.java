// Stand-in for the offline synthesis library's play thread: takes the PCM from the buffer as a
// player would (there is no sound card), at the rate it would play, until the buffer is finished.
package com.ht.tts;

import cn.gardario.tts.TTSPlayerListener;

public class PlayThread extends Thread {
    private AudioBuffer mBuffer;
    private volatile TTSPlayerListener mListener;
    private volatile boolean mCancelled;

    public PlayThread(boolean debug, int streamType) {
    }

    public void prepare(String debugDir, AudioBuffer buffer) {
        mBuffer = buffer;
    }

    public void setListener(TTSPlayerListener listener) {
        mListener = listener;
    }

    public void cancel() {
        mCancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        TTSPlayerListener listener = mListener;
        if (listener != null) {
            listener.onPlayBegin();
        }
        try {
            short[] chunk;
            while (!mCancelled && (chunk = mBuffer.read()) != null) {
                Thread.sleep(chunk.length * 1000L / SVTTS.SAMPLE_RATE);
            }
        } catch (InterruptedException e) {
            return;
        }
        listener = mListener;
        if (!mCancelled && listener != null) {
            listener.onPlayEnd();
        }
    }
}
