/*
 * Background service that starts one UploadTask thread. The running flag turns later start
 * commands into no-ops until onDestroy clears it.
 */
package com.external.recognise.record;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UploadService extends Service {
	boolean running = false;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; it works only as a started service.
		return null;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(!running){
			running = true;
			new Thread(new UploadTask(this)).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
