// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
// The synthesis player: there is no sound card, so the audio fed is taken at the rate it would
// play (16 kHz 16-bit mono) and dropped.
package com.quavador.tts;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;

public class TTSAudioPlayer {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    private final Handler handler;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private TTSPlayerListener listener;
    private String type;
    private int state = STATE_STOPPED;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            state = STATE_STOPPED;
            data.reset();
        }
    };

    public TTSAudioPlayer(Context context, TTSPlayer player, Handler handler) {
        this.handler = handler;
    }

    public synchronized void feedData(byte[] buf) {
        data.write(buf, 0, buf.length);
    }

    public void setListener(TTSPlayerListener listener) {
        this.listener = listener;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPlayState() {
        return state;
    }

    public synchronized void startPlay() {
        state = STATE_PLAYING;
        handler.removeCallbacks(end);
        handler.postDelayed(end, data.size() * 1000L / 32000);
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            handler.removeCallbacks(end);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            startPlay();
        }
    }

    public void stop() {
        handler.removeCallbacks(end);
        end.run();
    }

    public void release() {
        stop();
    }
}
