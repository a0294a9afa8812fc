// Stand-in for the USC speech SDK's player listener.
package cn.gardario.tts;

public interface TTSPlayerListener {
    void onPlayBegin();

    void onPlayEnd();

    void onBuffer();

    void onError(int error, String msg);

    void onPause();

    void onResume();
}
