/*
 * Passes raw audio byte buffers to a wakeup engine handle built from WakeupSettings. startEngine
 * first frees any existing handle through stop, then makes a config from the sample rate and opens
 * a new engine from the base directory, resource file and net file. Both process methods hand over
 * the full buffer length and use the handle that startEngine last set.
 */
package com.quavador.wakeup;

import com.quavador.api.common.API;

public class WakeupEngine {
	WakeupSettings setting;
	SWIGTYPE_p_WakeupEngine engine;
	public static final int MODE_SIL = 0; // 静音
	public static final int MODE_SPEECHING = 1; // FastRollBack的的模式还没处理完

	public static final int MODE_NOT_FOUND = 3; // socket 没有找到唤醒
	public static final int MODE_STARTOFSENT = 4; // sokcet 找到唤醒比较快
	public static final int MODE_NOT_STARTOFSENT = 5; // 	sokcet 找到唤醒比较慢
	
	static {
	    // Runs once when the class is first initialized, before any wakeup call made by this
	    // class.
	    API.load();
	}
	
	public int process(byte[] bytes) {
		return wakeup.writeAudioToWakeupEngine(engine,0,bytes,bytes.length);	
	}
	
	public WakeupEngine(WakeupSettings settings) {
		this.setting=settings;
	}
	
	public int processReturnWithVadEnd(byte[] bytes){		
		return wakeup.writeAudioToWakeupEngine2(engine, 0, bytes, bytes.length);
	}

	public void startEngine(){
		// Without this call a second startEngine would replace the handle without releasing the
		// old engine.
		stop();
		SWIGTYPE_p_WakeupEngineConfig config =wakeup.newWakeupConfig(setting.getSampleRate(), 1);
		engine	= wakeup.newWakeUpEngine(setting.getBaseDir(), setting.getResFile(),setting.getNetFile(), config);
	}

	public void stop(){
		if (engine != null) {
			wakeup.releaseWakeupEngine(engine);
			engine = null;
		}
	}
}
