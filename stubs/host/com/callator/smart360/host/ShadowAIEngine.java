// Robolectric shadow standing in for the speech SDK's native engine library ("aiengine", behind
// com.quavador.AIEngine), registered in robolectric.properties. There is no speech service: a
// recognition session "hears" the text of the system property "iflytek.asr.text" (the one the
// iFlytek stand-in reads). Started, a session reports the beginning of speech, then, with the
// request's VAD on, the end of speech once the text would have been said (200 ms a character);
// stopped, it answers {"result":{"rec":text},"eof":1}, or error 70904 (no speech) when the property
// is unset or empty. A grammar request (cn.grammar) answers that the grammar is built; a synthesis
// request (*.syn) prints the text ("TTS(cloud) speaks: ...") and answers silent audio. Answers come
// on the engine's own thread, as the library's do; a cancelled session answers nothing.
package com.callator.smart360.host;

import com.quavador.AIEngine;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Implements(value = AIEngine.class, isInAndroidSdk = false)
public class ShadowAIEngine {

    static final String TEXT_PROPERTY = "iflytek.asr.text";
    private static final ScheduledExecutorService ENGINE = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "aiengine");
        t.setDaemon(true);
        return t;
    });
    private static final Map<Long, Session> SESSIONS = new HashMap<>();
    private static long nextHandle = 1;
    private static int nextSession = 1;

    /** One request being heard. */
    private static final class Session {
        final String id;
        final JSONObject params;
        final AIEngine.aiengine_callback callback;
        boolean stopped;

        Session(String id, JSONObject params, AIEngine.aiengine_callback callback) {
            this.id = id;
            this.params = params;
            this.callback = callback;
        }

        String coreType() {
            JSONObject request = params.optJSONObject("request");
            return request == null ? "" : request.optString("coreType", "");
        }
    }

    @Implementation
    protected static synchronized long aiengine_new(String config, Object context) {
        return config == null ? 0 : nextHandle++;
    }

    @Implementation
    protected static int aiengine_start(long handle, String cfg, byte[] sessionId, AIEngine.aiengine_callback callback) {
        JSONObject params;
        try {
            params = new JSONObject(cfg);
        } catch (Exception e) {
            return -1;
        }
        final Session session;
        synchronized (ShadowAIEngine.class) {
            session = new Session(String.format("%032x", nextSession++), params, callback);
            SESSIONS.put(handle, session);
        }
        byte[] id = session.id.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, sessionId, 0, Math.min(id.length, sessionId.length));
        String core = session.coreType();
        if (!core.contains("syn") && !core.equals("cn.grammar") && !params.optJSONObject("request").has("data")) {
            String text = System.getProperty(TEXT_PROPERTY);
            long speech = Math.max(300, (text == null ? 0 : text.length()) * 200L);
            ENGINE.schedule(() -> vad(session, AIEngine.aiengine_callback.VAD_START), 100, TimeUnit.MILLISECONDS);
            if (params.optInt("vadEnable", 0) == 1) {
                ENGINE.schedule(() -> vad(session, AIEngine.aiengine_callback.VAD_END), 100 + speech,
                        TimeUnit.MILLISECONDS);
            }
        }
        return 0;
    }

    private static void vad(Session session, int status) {
        if (!live(session)) {
            return;
        }
        String text = System.getProperty(TEXT_PROPERTY);
        double volume = text == null || text.isEmpty() ? 0 : 60;
        send(session, AIEngine.aiengine_callback.CB_TYPE_VAD,
                "{\"vad_status\":" + status + ",\"volume\":" + volume + "}");
    }

    @Implementation
    protected static int aiengine_feed(long handle, byte[] data, int length) {
        return 0;
    }

    @Implementation
    protected static int aiengine_stop(long handle) {
        final Session session;
        synchronized (ShadowAIEngine.class) {
            session = SESSIONS.get(handle);
            if (session == null || session.stopped) {
                return 0;
            }
            session.stopped = true;
        }
        ENGINE.execute(() -> answer(handle, session));
        return 0;
    }

    private static void answer(long handle, Session session) {
        if (!live(session)) {
            return;
        }
        String core = session.coreType();
        try {
            if (core.equals("cn.grammar")) {
                String grammar = session.params.getJSONObject("request").optString("ebnf");
                send(session, AIEngine.aiengine_callback.CB_TYPE_RESPONSE,
                        new JSONObject().put("result", new JSONObject().put("grammar", grammar.length())).put("eof", 1).toString());
            } else if (core.contains("syn")) {
                String text = session.params.getJSONObject("request").optString("refText");
                System.out.println("TTS(cloud) speaks: " + text);
                byte[] audio = new byte[32 * 60 * text.length()];
                session.callback.run(session.id.getBytes(), AIEngine.aiengine_callback.CB_TYPE_RESPONSE, audio, audio.length);
                send(session, AIEngine.aiengine_callback.CB_TYPE_RESP_FINISH, "");
            } else {
                String text = System.getProperty(TEXT_PROPERTY);
                if (text == null || text.isEmpty()) {
                    send(session, AIEngine.aiengine_callback.CB_TYPE_ERR_REP,
                            "{\"errId\":70904,\"error\":\"没有检测到语音\"}");
                } else {
                    send(session, AIEngine.aiengine_callback.CB_TYPE_RESPONSE,
                            new JSONObject().put("result", new JSONObject().put("rec", text)).put("eof", 1).toString());
                }
            }
        } catch (Exception e) {
            send(session, AIEngine.aiengine_callback.CB_TYPE_ERR_REP, "{\"errId\":-1,\"error\":\"" + e + "\"}");
        } finally {
            synchronized (ShadowAIEngine.class) {
                if (SESSIONS.get(handle) == session) {
                    SESSIONS.remove(handle);
                }
            }
        }
    }

    private static synchronized boolean live(Session session) {
        return SESSIONS.containsValue(session);
    }

    private static void send(Session session, int type, String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        session.callback.run(session.id.getBytes(), type, data, data.length);
    }

    @Implementation
    protected static synchronized int aiengine_cancel(long handle) {
        SESSIONS.remove(handle);
        return 0;
    }

    /** No option is set in this build (no provisioning): nothing is written. */
    @Implementation
    protected static int aiengine_opt(long handle, int cmd, byte[] value, int length) {
        return 0;
    }

    @Implementation
    protected static int aiengine_log(long handle, String log) {
        return 0;
    }

    @Implementation
    protected static synchronized int aiengine_delete(long handle) {
        SESSIONS.remove(handle);
        return 0;
    }

    @Implementation
    protected static int aiengine_get_device_id(byte[] deviceId, Object context) {
        byte[] id = "robolectric-host".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, deviceId, 0, Math.min(id.length, deviceId.length));
        return id.length;
    }
}
