// Stand-in for the offline synthesis library's listener (com.ht.tts).
package com.ht.tts;

public interface SynthesizeListener {
    void onSynthesizeBegin();

    void onSynthesizeEnd();

    void onSynthesizeProcess(short[] pcmData, int pcmLen);
}
