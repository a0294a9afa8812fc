// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
// The resource engine (grammar building, synthesis): a request without audio over AIEngine; its
// results, JSON or binary audio, go to the listener on the main thread.
package com.quavador.client;

import android.os.Handler;
import android.os.Looper;

import com.quavador.AIEngine;
import com.quavador.AIEngineConfig;
import com.quavador.AIEngineError;
import com.quavador.AIEngineListener;
import com.quavador.AIEngineResponse;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.AIConstant;
import com.quavador.param.BaseRequestParams;
import com.quavador.res.ResListener;

import org.json.JSONObject;

public class AIResEngine {
    private final ResListener listener;
    private final AIEngine engine;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AIResEngine(ResListener listener, AIEngineConfig config) {
        this.listener = listener;
        this.engine = new AIEngine(config, new AIEngineListener() {
            @Override
            public void onInit(int status) {
                AIResEngine.this.listener.onInit(status);
            }

            @Override
            public void onError(AIEngineError error) {
                AIResEngine.this.listener.onError(new AIError(error.getErrid(), error.getErrMsg()));
            }

            @Override
            public void onResults(AIEngineResponse response) {
            }
        });
        engine.init();
    }

    public void start(BaseRequestParams params) {
        String session = engine.start(params.toJSON().toString(), new AIEngine.aiengine_callback() {
            @Override
            public int run(byte[] id, int type, byte[] data, int size) {
                final byte[] bytes = new byte[size];
                System.arraycopy(data, 0, bytes, 0, size);
                if (type == CB_TYPE_ERR_REP) {
                    final JSONObject error = json(new String(bytes));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new AIError(error.optInt("errId", -1), error.optString("error")));
                        }
                    });
                } else if (type == CB_TYPE_RESPONSE || type == CB_TYPE_GRAMMAR || type == CB_TYPE_RESP_FINISH) {
                    final boolean binary = type == CB_TYPE_RESPONSE && (bytes.length == 0 || bytes[0] != '{');
                    final boolean last = type == CB_TYPE_RESP_FINISH || !binary;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResults(binary || type == CB_TYPE_RESP_FINISH
                                    ? new AIResult(AIConstant.AIENGINE_MESSAGE_TYPE_BIN, binary ? bytes : new byte[0], last)
                                    : new AIResult(AIConstant.AIENGINE_MESSAGE_TYPE_JSON, new String(bytes), true));
                        }
                    });
                }
                return 0;
            }
        });
        if (session != null) {
            engine.stop();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AIError(70911, "引擎未就绪"));
                }
            });
        }
    }

    public void cancel() {
        engine.cancel();
    }

    public void release() {
        engine.destroy();
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
