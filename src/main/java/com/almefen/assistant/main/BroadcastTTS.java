/*
 * An ITTSController that wraps a speech engine chosen from PKEY_TTS_PLAY_CHOOSE. play, stop and
 * destroy are forwarded to the engine, and the text passed to play is logged. When built with
 * toggle true, it registers an AKEY_CHANGE_TTS_ENGINE handler that can rebuild the engine. With
 * toggle false, it always uses the base engine created with 1004. Engine callbacks go through
 * TtsEngineListener and a Handler, and the caller's listener is stored in externalListener.
 */
package com.almefen.assistant.main;

import android.content.Context;
import android.os.Handler;

import com.base.log.ExceptionLogger;
import com.callator.base.common.utl.AbstractReceiver;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.ITTSController;
import com.almefen.assistant.main.tts.exception.TtsInitException;

/**
 * description：语音合成
 */
public class BroadcastTTS extends AbstractReceiver implements ITTSController {

    /** The speech's states as TTSControllerListener tells them. */
    public static final int PLAY_WILL_START = 0;
    public static final int PLAY_STARTED = 1;
    public static final int PLAY_COMPLETE = 2;
    public static final int PLAY_INIT_FAIL = 3;

    Context context;
    private BaseContext prefs;
    ITTSController ttsEngine;
    ITTSStateListener engineListener;
    /**
     * Created as a field initializer, so it binds to the thread that constructs this object.
     */
    Handler handler = new TtsStateHandler(this);
    ITTSStateListener externalListener;

    public BroadcastTTS(Context context) {
        this(context, true);
    }

    public BroadcastTTS(Context context, boolean toggle) {
        this.context = context;
        prefs = new BaseContext(this.context);
        engineListener = new EngineStateListener(this);
        // The engine is built before the receiver is registered, so a change request can only
        // reach an existing engine.
        initEngine(toggle);
        if (toggle) {
            addActionMapping("AKEY_CHANGE_TTS_ENGINE", new ChangeEngineAction(this, toggle));
        }

        register(this.context);
    }

    final void initEngine(boolean toggle) {
        try {
        	// The shared engine setup runs before every choice, including rebuilds from the change
        	// action.
        	com.dorvaza.main.tts.TtsEngine.init(context);
            // The speech engine chosen in the voice settings: the cloud one, the offline one, else this.
            String engine = prefs.getPrefString("PKEY_TTS_PLAY_CHOOSE", "0");
            // "2" picks the cloud engine and "3" the offline one. Any other value, including the
            // default "0" that the launcher writes, uses the base TtsEngine.
            if (toggle && "2".equals(engine)) {
                ttsEngine = new CloudTtsEngine(context);
            } else if (toggle && "3".equals(engine)) {
                ttsEngine = new OfflineTtsEngine(context);
            } else if (toggle) {
                ttsEngine = new com.dorvaza.main.tts.TtsEngine();
            } else {
                ttsEngine = new com.dorvaza.main.tts.TtsEngine(1004);
            }
        } catch (TtsInitException e) {
            // When setup throws, the exception is logged and ttsEngine keeps whatever it held
            // before this call.
            ExceptionLogger.log(e);
        }
        ttsEngine.setListener(new TtsEngineListener(this));
    }

    @Override
    public void destroy() {
        // The engine is destroyed before the receiver is unregistered.
        ttsEngine.destroy();
        unRegister(context);
    }

    @Override
    public void play(String text) {
        ttsEngine.play(text);
        ExceptionLogger.logText(text);
    }

    @Override
    public void setListener(ITTSController.ITTSStateListener listener) {
        this.externalListener = listener;
    }

    @Override
    public void stop() {
        // Stopping runs on a new thread, so the caller returns at once, before playback has ended.
        new Thread(new StopTtsRunnable(this)).start();
    }

}
