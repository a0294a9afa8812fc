/*
 * Picks a service-based or in-process speech engine once, at construction, and forwards each
 * EngineApi call to it unchanged.
 */
package com.quavador.client;

import com.quavador.AIEngineConfig;
import com.quavador.AIEngineListener;
import com.quavador.EngineApi;
import com.quavador.param.BaseRequestParams;
import com.quavador.speech.SpeechEngine;
import com.quavador.speech.SpeechListener;

/**
 * 语音引擎，按配置选择服务端或本地实现
 * 
 */
public class QuavaDorEngine implements EngineApi {

	public static final String TAG = QuavaDorEngine.class.getCanonicalName();
	private EngineApi engine;
	/**
	 * getUseService() true selects ServiceSpeechEngine, otherwise SpeechEngine; the choice is
	 * fixed for the object's life.
	 */
	public QuavaDorEngine(SpeechListener listener, AIEngineConfig config) {
		if (config.getUseService()) {
			engine = new ServiceSpeechEngine(listener, config);
		} else {
			engine = new SpeechEngine(listener, config);
		}
	}
	@Override
	public void cancel() {
		engine.cancel();
	}
	@Override
	public String getInfo(int what) {
		return engine.getInfo(what);
	}

	@Override
	public void release() {
		engine.release();
	}
	@Override
	public void start(BaseRequestParams params) {
		engine.start(params);
	}
	@Override
	public void stop() {
		engine.stop();
	}	

	public void createEngine(AIEngineListener aiEngineListener, AIEngineConfig config) {
	}
}
