// Stand-in for the USC speech SDK's synthesis interface: members its callers use only.
package cn.gardario.tts;

import android.content.Context;

public interface ITTSControl {
    int getTTSType();

    void initTTSEngine(Context context, String cfg);

    boolean isDebug();

    void pause();

    void play(String text);

    void releaseTTSEngine();

    void setDebug(boolean isDebug);

    void setTTSListener(TTSPlayerListener listener);

    void stop();
}
