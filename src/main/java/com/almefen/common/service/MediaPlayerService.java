/*
 * A bound service that owns a MediaPlayer and a MediaInfoList playlist, and gives clients a
 * PlayerBinder from onBind. resetPlayer releases any earlier player before creating a new one and
 * attaches prepared, completion and error listeners that refer back to this service. onDestroy
 * releases the current player. broadcast sends an intent carrying the given extras.
 */
package com.almefen.common.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;

public class MediaPlayerService extends Service {
	MediaInfoList playlist;
	MediaPlayer player;
	private final ServiceBinder binder = new PlayerBinder(this);

	/** 发送带附加数据的广播 */
	void broadcast(String action, Bundle extras) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtras(extras);
		sendBroadcast(intent);
	}

	/** 重新创建播放器并设置监听 */
	void resetPlayer() {
		if (player != null) {
			// The old player is released before the field is overwritten, so its native resources
			// do not linger.
			player.release();
		}
		player = new MediaPlayer();
		player.setOnPreparedListener(new PlayerPreparedListener(this));
		player.setOnCompletionListener(new PlayerCompletionListener(this));
		player.setOnErrorListener(new PlayerErrorListener(this));
	}

	@Override
	public IBinder onBind(Intent i) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 释放资源
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

}
