/*
 * Speaks text from a started service controlled by intents carrying EKEY_SERVICE_ID. Code 0 plays
 * PLAY_CONTENT_KEY and increments playCount, while code 1 stops the player. playText and
 * requestStop build these intents. finishPlay decrements the count and stops the service when it
 * hits exactly zero. The BroadcastTTS player is created with stateListener in onCreate and
 * destroyed in onDestroy.
 */
package com.almefen.assistant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.base.log.ExceptionLogger;
import com.callator.base.inf.ITTSController;
import com.almefen.assistant.main.BroadcastTTS;

public class BroadCastTTSService extends Service {
	/**
	 * The service is running
	 */
	static boolean running = false;

	public static void requestStop(Context context) {
		if (running) {
			Intent intent = new Intent();
			intent.setClass(context, BroadCastTTSService.class);
			intent.putExtra("EKEY_SERVICE_ID", 1);
			context.startService(intent);
		}
	}

	public static void playText(Context context, String pString) {
		// Null or empty text starts nothing, so playCount is not incremented for it.
		if (null != pString && !pString.equals("")) {
			ExceptionLogger.d("Start Service Play TTS!");
			Intent intent = new Intent();
			intent.setClass(context, BroadCastTTSService.class);
			intent.putExtra("EKEY_SERVICE_ID", 0);
			intent.putExtra("PLAY_CONTENT_KEY", pString);
			context.startService(intent);
		}
	}

	/**
	 * One requested playback has ended; stops the service when none is left.
	 */
	static void finishPlay(BroadCastTTSService service) {
		ExceptionLogger.d("start count is " + service.playCount);
		service.playCount--;
		if (service.playCount == 0) {
			service.stopSelf();
		}
	}

	public static boolean isRunning() {
		return running;
	}

	int playCount = 0;
	private BroadcastTTS ttsPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ExceptionLogger.d("");
		running = false;
		ttsPlayer = new BroadcastTTS(this, false);
		ttsPlayer.setListener(stateListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ttsPlayer.destroy();
		ttsPlayer = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without the extra, gives -1 and falls through both branches.
		int id = null == intent ? -1 : intent.getIntExtra("EKEY_SERVICE_ID", -1);
		if (id == 0) {
			String content = intent.getStringExtra("PLAY_CONTENT_KEY");
			playCount++;
			ttsPlayer.play(content);
		} else if (id == 1) {
			ttsPlayer.stop();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Field initializers run in the constructor before onCreate, so this listener is already set
	 * when onCreate passes it to the player.
	 */
	private ITTSController.ITTSStateListener stateListener = new PlayStateListener(this);
}
