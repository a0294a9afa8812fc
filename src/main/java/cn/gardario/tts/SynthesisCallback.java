/*
 * Feeds the synthesis engine's PCM output into the owning OfflineTTS buffer and marks the buffer
 * finished when synthesis ends.
 */
package cn.gardario.tts;

import com.ht.tts.SynthesizeListener;

class SynthesisCallback implements SynthesizeListener {
    final OfflineTTS owner;

    SynthesisCallback(OfflineTTS tts) {
        this.owner = tts;
    }

    @Override
    public void onSynthesizeBegin() {
    }

    @Override
    public void onSynthesizeEnd() {
        owner.audioSink.finish();
    }

    public void onSynthesizeProcess(short[] pcmData, int pcmLen) {
        owner.audioSink.write(pcmData, pcmLen);
    }
}
