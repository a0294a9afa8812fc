// Robolectric shadow standing in for the speech SDK's native wake-up library ("wakeup", behind
// com.quavador.wakeup.wakeup and loaded by API.load), registered in robolectric.properties. The
// detector "hears" the text of the system property "iflytek.asr.text" (the one every recogniser
// stand-in reads) as the audio written to it goes by, at 16 kHz 16-bit mono, 200 ms a character,
// taking the audio as fast as it is spoken. It finds the wake word 小智 when the text starts with
// it: once the word has been said, the first write answers 4 (found at the start), later ones 1
// (speaking) until the text is said, then 0 (silence); a text without the wake word answers 3 (not
// found) once it is said. Each text is heard once: the same text again is silence until the
// property changes.
package com.callator.smart360.host;

import com.quavador.api.common.API;
import com.quavador.wakeup.wakeup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

@Implements(value = wakeup.class, isInAndroidSdk = false)
public class ShadowWakeupLibrary {

    static final String WAKE_WORD = "小智";
    private static final int BYTES_PER_CHAR = 32000 / 5;
    private static final Map<Long, Engine> ENGINES = new HashMap<>();
    private static long next = 1;
    private static String heardLast;

    private static final class Engine {
        String text;
        long fed;
        boolean reported;
    }

    /** A new test is a new phone: nothing heard yet. */
    @Resetter
    public static synchronized void reset() {
        ENGINES.clear();
        heardLast = null;
    }

    @Implementation
    protected static long new_config(int sampleRate, int channels) {
        return sampleRate == 16000 && channels == 1 ? 1 : 0;
    }

    @Implementation
    protected static synchronized long new_engine(String baseDir, String resFile, String netFile, long config) {
        if (config == 0) {
            return 0;
        }
        ENGINES.put(next, new Engine());
        return next++;
    }

    @Implementation
    protected static int write(long handle, int flag, byte[] data, int len, boolean vadEnd) {
        try {
            Thread.sleep(len * 1000L / 32000);
        } catch (InterruptedException e) {
            return 0;
        }
        synchronized (ShadowWakeupLibrary.class) {
            Engine engine = ENGINES.get(handle);
            if (engine == null) {
                return 0;
            }
            String text = System.getProperty(ShadowAIEngine.TEXT_PROPERTY);
            if (text == null || text.isEmpty()) {
                heardLast = null;
                return 0;
            }
            if (engine.text == null) {
                if (text.equals(heardLast)) {
                    return 0;
                }
                engine.text = text;
                heardLast = text;
            }
            engine.fed += len;
            boolean wake = engine.text.startsWith(WAKE_WORD);
            if (!engine.reported && engine.fed >= (long) BYTES_PER_CHAR * (wake ? WAKE_WORD.length() : engine.text.length())) {
                engine.reported = true;
                return wake ? 4 : 3;
            }
            return engine.fed < (long) BYTES_PER_CHAR * engine.text.length() ? 1 : 0;
        }
    }

    @Implementation
    protected static synchronized void release(long handle) {
        ENGINES.remove(handle);
    }

    /** The native library is this shadow: nothing to load. */
    @Implements(value = API.class, isInAndroidSdk = false)
    public static class ShadowApi {
        @Implementation
        protected static void load() {
        }
    }
}
