// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
// The engine drives AIEngine (whose native library is a Robolectric shadow on the host): init,
// then for each request a session (start, the audio fed, stop), its callbacks turned into the
// SpeechListener's calls on the main thread. The voice activity detector's end of speech stops
// the session; a mock request (SpeechParams.setUseMock) feeds its own audio through
// MockAudioRecord.
package com.quavador.speech;

import android.os.Handler;
import android.os.Looper;

import com.quavador.AIEngine;
import com.quavador.AIEngineConfig;
import com.quavador.AIEngineError;
import com.quavador.AIEngineListener;
import com.quavador.AIEngineResponse;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.EngineApi;
import com.quavador.audio.AIRecordListener;
import com.quavador.audio.IAudioRecord;
import com.quavador.audio.MockAudioRecord;
import com.quavador.common.AIConstant;
import com.quavador.param.BaseRequestParams;

import org.json.JSONObject;

public class SpeechEngine implements EngineApi {
    private final SpeechListener listener;
    private final AIEngine engine;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAudioRecord recorder;
    private volatile boolean running;
    /** The engine has started (onInit 0); a request made before waits for it. */
    private boolean inited;
    private BaseRequestParams pending;

    public SpeechEngine(SpeechListener listener, AIEngineConfig config) {
        this.listener = listener;
        this.engine = new AIEngine(config, new AIEngineListener() {
            @Override
            public void onInit(int status) {
                inited = status == 0;
                SpeechEngine.this.listener.onInit(status);
                if (inited && pending != null) {
                    BaseRequestParams params = pending;
                    pending = null;
                    start(params);
                }
            }

            @Override
            public void onError(AIEngineError error) {
                SpeechEngine.this.listener.onError(new AIError(error.getErrid(), error.getErrMsg()));
            }

            @Override
            public void onResults(AIEngineResponse response) {
            }
        });
        engine.init();
    }

    @Override
    public void start(BaseRequestParams params) {
        if (!inited) {
            pending = params;
            return;
        }
        String session = engine.start(params.toJSON().toString(), new Callback());
        if (session == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AIError(70911, "引擎未就绪"));
                }
            });
            return;
        }
        running = true;
        final String id = session;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onReadyForSpeech(new SpeechReadyInfo(id));
            }
        });
        if (params instanceof SpeechParams && ((SpeechParams) params).isUseMock()) {
            recorder = MockAudioRecord.create((SpeechParams) params);
            recorder.setAIRecordListener(new AIRecordListener() {
                @Override
                public void onRecordStarted() {
                }

                @Override
                public void onBufferReceived(byte[] buffer, int size) {
                    byte[] chunk = new byte[size];
                    System.arraycopy(buffer, 0, chunk, 0, size);
                    engine.feed(chunk);
                }

                @Override
                public void onRecordStopped() {
                    stop();
                }

                @Override
                public void onException(Exception e) {
                    cancel();
                }
            });
            recorder.start();
        }
    }

    @Override
    public void stop() {
        pending = null;
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        engine.stop();
    }

    @Override
    public void cancel() {
        running = false;
        pending = null;
        if (recorder != null) {
            recorder.cancel();
            recorder = null;
        }
        engine.cancel();
    }

    @Override
    public void release() {
        cancel();
        engine.destroy();
    }

    @Override
    public String getInfo(int what) {
        return engine.getOption(what);
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    /** The native engine's reports. */
    private final class Callback implements AIEngine.aiengine_callback {
        @Override
        public int run(byte[] id, int type, byte[] data, int size) {
            final String text;
            try {
                text = new String(data, 0, size, UTF8);
            } catch (java.io.UnsupportedEncodingException e) {
                return -1;
            }
            if (type == CB_TYPE_VAD) {
                JSONObject vad = json(text);
                final int status = vad.optInt("vad_status", VAD_IDLE);
                final float volume = (float) vad.optDouble("volume", 0);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == VAD_START) {
                            listener.onBeginningOfSpeech();
                        } else if (status == VAD_END) {
                            listener.onEndOfSpeech();
                        }
                        listener.onRmsChanged(volume);
                    }
                });
                if (status == VAD_END) {
                    stop();
                }
            } else if (type == CB_TYPE_ERR_REP) {
                final JSONObject error = json(text);
                running = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new AIError(error.optInt("errId", -1), error.optString("error")));
                    }
                });
            } else if (type == CB_TYPE_RESPONSE || type == CB_TYPE_CLOUD_ASR || type == CB_TYPE_LOCAL_ASR
                    || type == CB_TYPE_GRAMMAR) {
                final boolean last = json(text).optInt("eof", 1) == 1;
                if (last) {
                    running = false;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResults(new AIResult(AIConstant.AIENGINE_MESSAGE_TYPE_JSON, text, last));
                    }
                });
            }
            return 0;
        }
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
