// Stand-in for the offline synthesis library's audio buffer: PCM written by the synthesis thread,
// read by the play thread, until it is marked finished.
package com.ht.tts;

import java.util.LinkedList;

public class AudioBuffer {
    private final LinkedList<short[]> mChunks = new LinkedList<short[]>();
    private boolean mFinished;

    public synchronized void write(short[] pcm, int len) {
        short[] copy = new short[len];
        System.arraycopy(pcm, 0, copy, 0, len);
        mChunks.add(copy);
        notifyAll();
    }

    public synchronized void finish() {
        mFinished = true;
        notifyAll();
    }

    public synchronized void clear() {
        mChunks.clear();
        mFinished = false;
    }

    /** The next chunk, waiting for it; null once finished and drained. */
    public synchronized short[] read() throws InterruptedException {
        while (mChunks.isEmpty() && !mFinished) {
            wait();
        }
        return mChunks.isEmpty() ? null : mChunks.removeFirst();
    }
}
