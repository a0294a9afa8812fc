// Stand-in for the iFlytek cloud speech recognizer (com.iflytek.cloud): there is no microphone and
// no speech service, so what the user "says" is the text in the system property
// "iflytek.asr.text" (set only by a test or the start command). As the SDK's voice activity
// detection does, listening ends by itself once the text has been said (200 ms a character): the
// listener hears the end of speech, then the text as the result (a JSON result in the SDK's
// "ws"/"cw"/"w" shape); with the property unset or empty, after 5 s of silence, the no-speech
// error. stopListening() ends it sooner: the result or error follows. Answers come on the main
// thread. The recording the SDK saves to "asr_audio_path" is silence for as long as the session
// listened, from startListening() to the end of speech or stopListening() (a WAV file when
// "audio_format" is "wav", else raw 16 kHz 16-bit PCM).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SpeechRecognizer {

    public static final String TEXT_PROPERTY = "iflytek.asr.text";

    /** 16 kHz 16-bit mono: 32 bytes a millisecond. */
    private static final int BYTES_PER_MS = 32;

    /** Speaking takes 200 ms a character; with nothing said, the silence ends listening after 5 s. */
    private static final long CHAR_MS = 200, SILENCE_MS = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> mParams = new HashMap<String, String>();
    private RecognizerListener mListener;
    /** The session listening; a new one, or its end, makes the earlier one's detection stale. */
    private int mSession;
    /** When the session began listening. */
    private long mStart;

    private SpeechRecognizer() {
    }

    /** The engine is ready at once; the listener hears SUCCESS on the main thread. */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    /** Starts listening; the speech ends by itself once the text is said, or after the silence. */
    public int startListening(RecognizerListener listener) {
        mListener = listener;
        final int session = ++mSession;
        mStart = SystemClock.uptimeMillis();
        String text = System.getProperty(TEXT_PROPERTY);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (session == mSession) {
                    end(true);
                }
            }
        }, text == null || text.length() == 0 ? SILENCE_MS : text.length() * CHAR_MS);
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return mListener != null;
    }

    /** Ends the recording; the result or error follows on the main thread. */
    public void stopListening() {
        end(false);
    }

    /** Ends the session: by the voice activity detection (the end of speech is heard first) or by the caller. */
    private void end(final boolean detected) {
        final RecognizerListener listener = mListener;
        mListener = null;
        mSession++;
        if (listener == null) {
            return;
        }
        final String text = System.getProperty(TEXT_PROPERTY);
        final boolean saved = saveRecording(mParams.get(SpeechConstant.ASR_AUDIO_PATH),
                (int) (SystemClock.uptimeMillis() - mStart) * BYTES_PER_MS);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean said = text != null && text.length() > 0;
                if (detected && said) {
                    listener.onEndOfSpeech();
                }
                if (!saved) {
                    listener.onError(new SpeechError(ErrorCode.ERROR_FILE_ACCESS, "录音文件保存失败"));
                } else if (!said) {
                    listener.onError(new SpeechError(ErrorCode.ERROR_NO_MATCH, "没有识别到语音"));
                } else {
                    listener.onResult(new RecognizerResult(toResultJson(text)), true);
                }
            }
        });
    }

    /** Drops the recording; the listener hears nothing more. */
    public void cancel() {
        mListener = null;
        mSession++;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private boolean saveRecording(String path, int length) {
        if (path == null || path.length() == 0) {
            return true;
        }
        boolean wav = "wav".equals(mParams.get(SpeechConstant.AUDIO_FORMAT));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            if (wav) {
                out.write(wavHeader(length));
            }
            out.write(new byte[length]);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static byte[] wavHeader(int dataLength) {
        int rate = 16000;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, 36 + dataLength);
        put(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, rate);
        putInt(h, 28, rate * 2);
        h[32] = 2;
        h[34] = 16;
        put(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static String toResultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("ls", true).put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
