// Stand-in for the offline synthesis library (com.ht.tts, a native library): there is no voice,
// so synthesizing a text prints it ("TTS(offline) speaks: ...") and yields silence, 16 kHz, 60 ms a
// character, as the TTS stand-in's timing.
package com.ht.tts;

public final class SVTTS {
    public static final int SAMPLE_RATE = 16000;
    private static SynthesizeListener sListener;
    private static volatile boolean sStopped;
    private static boolean sCreated;

    private SVTTS() {
    }

    public static synchronized void createEngines(int count, String cfg) {
        sCreated = true;
    }

    public static synchronized void releaseEngines() {
        sCreated = false;
    }

    public static synchronized void setSynthesizeListener(SynthesizeListener listener) {
        sListener = listener;
    }

    static synchronized SynthesizeListener listener() {
        return sListener;
    }

    public static void TTS_Stop() {
        sStopped = true;
    }

    /** Synthesizes the text into the listener, in chunks of 100 ms; false when stopped or not created. */
    static boolean synthesize(String text, SynthesizeListener listener) {
        if (!sCreated) {
            return false;
        }
        sStopped = false;
        System.out.println("TTS(offline) speaks: " + text);
        int samples = SAMPLE_RATE * 60 * text.length() / 1000;
        short[] chunk = new short[SAMPLE_RATE / 10];
        for (int done = 0; done < samples && !sStopped; done += chunk.length) {
            if (listener != null) {
                listener.onSynthesizeProcess(chunk, Math.min(chunk.length, samples - done));
            }
        }
        return !sStopped;
    }
}
