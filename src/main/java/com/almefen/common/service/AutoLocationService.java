/*
 * Posts one LocationTask to the main-thread Handler when the service is created. On destruction it
 * removes the task from the handler and calls its stop(). It also offers trimSuffix for shortening
 * place names.
 */
package com.almefen.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.almefen.common.config.AppConstants;
import com.almefen.common.util.Logger;

/**
 * 
 * @ClassName: AutoLocationService
 * @Description: 手机自动定位定时服务
 * 
 */
public class AutoLocationService extends Service {

	private LocationTask task;
	boolean running = false;
	Handler handler = new Handler();

	/** 去掉名称的最后一个字符，列表中的名称保持不变 */
	static String trimSuffix(String name) {
		// A null or empty name comes back as "". Names of one or two characters come back
		// unchanged. Example: a four-character name that is not in FULL_CITY_NAMES comes back with
		// three characters.
		if (name != null && !name.equals("")) {
			if (name.length() >= 3) {
				boolean keep = false;
				for (int i = 0; i < AppConstants.FULL_CITY_NAMES.length; i++) {
					if (name.equals(AppConstants.FULL_CITY_NAMES[i])) {
						keep = true;
					}
				}
				if (!keep) {
					name = name.substring(0, name.length() - 1);
				}
				return name;
			}
		} else {
			name = "";
		}
		return name;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		task = new LocationTask(this);
		handler.post(task);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("AutoLocationService", "onDestroy");
		// 中断所有任务
		handler.removeCallbacks(task);
		task.stop();
	}
}
