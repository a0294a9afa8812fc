/*
 * Runs on the engine's work queue to create the native engine. It prepares VAD resources, may
 * obtain a serial number for provisioning, serialises the config and calls aiengine_new. The
 * result reaches the engine's handler as a message with what 0 and an Integer code. The code is 0
 * on success, or -1 when the config is null or no handle was created, and AIEngine turns it into
 * onInit or onError.
 */
package com.quavador;

import android.os.Message;
import android.text.TextUtils;

import com.quavador.common.Log;
import com.quavador.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

final class InitRunnable implements Runnable {
	/** 得到当前Engine实例 */
	private AIEngine engine;

	/**
	 * 构造Engine初始化任务。
	 * @param engine  AIEngine Instance
	 */
	InitRunnable(AIEngine engine) {
		this.engine = engine;
	}

	/**
	 * 在工作线程中初始化识别引擎。
	 */
	@Override
	public final void run() {
		int ret = 0;
		String name = Thread.currentThread().getName();
        final Thread currentThread = Thread.currentThread();
        // The thread is renamed for the duration of init, and the finally block restores the name
        // even on failure.
        currentThread.setName(name + " - init");
		try {
			if (engine.config != null) {
			    // Runs before aiengine_new, so on a first init nativeHandle is still 0 here.
			    String prov = engine.getOption(2);
			    if(engine.config.getVadEnable()){
			        engine.config.getVadConfig().prepare(AIEngineConfig.getContext());
			    }
			    // The serial number is looked up only when the option text contains provision. A
			    // stored serial number is reused; otherwise one is requested with the app key,
			    // secret key, device ID and user ID.
			    if(!TextUtils.isEmpty(prov) && prov.contains("provision")){
			        engine.config.getProvisionConfig().load();
			        String serialNumber = ProvisionClient.getSerialNumber(AIEngineConfig.getContext());
			        if(TextUtils.isEmpty(serialNumber)){
			            byte[] devBytes = new byte[64] ;
			            AIEngine.aiengine_get_device_id(devBytes, AIEngineConfig.getContext());
			            String appKey = engine.config.getAppKey();
			            String secretKey = engine.config.getSecretKey();
			            // trim drops the zero bytes that follow the device ID in the 64-byte
			            // buffer.
			            String deviceId = new String(devBytes).trim();
			            String uuid = Util.getUserId(AIEngineConfig.getContext());
			            serialNumber = ProvisionClient.requestSerialNumber(AIEngineConfig.getContext(), appKey, secretKey, deviceId, uuid);
			        }
			        if(!TextUtils.isEmpty(serialNumber)){
			            // Set before the config is serialised, so the serial number is part of the
			            // config the native engine receives.
			            engine.config.setSerialNum(serialNumber);
			        }
			    }
			    String configText = engine.config == null ? null : engine.config.toString();
			    // The logged copy has secretKey removed; if the text cannot be parsed again, null
			    // is logged instead.
			    Log.i(engine.tag, (new StringBuilder()).append("config")
			            .append(withoutSecret(configText)).toString());
				Util.logThread("init executed in thread");
				engine.nativeHandle = AIEngine.aiengine_new(configText, AIEngineConfig.getContext());
				Log.d(engine.tag, (new StringBuilder()).append("AIEngine create return ").append(engine.nativeHandle).append(".").toString());
				// A zero handle means creation failed; initialized stays false and the code is -1.
				if (engine.nativeHandle != 0) {
					engine.engineHandle = new EngineHandle(engine.nativeHandle);
					engine.engineHandle.init(AIEngineConfig.getContext());
					engine.initialized = true;
				} else {
					ret = -1;
				}
			} else {
				ret = -1;
			}
			Message.obtain(engine.handler, 0, Integer.valueOf(ret)).sendToTarget();
		} finally {
            currentThread.setName(name);
        }

	}

	/**
	 * 去掉配置中的secretKey，避免密钥写入日志。
	 */
	private static String withoutSecret(String configText) {
		// Parses the serialised config and removes the secretKey entry; returns null when the
		// input is null or not valid JSON.
		if (configText == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(configText);
			json.remove(AIEngineConfig.KEY_SECKEY);
			return json.toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
