/*
 * Plays the alarm sound with repeating vibration each time the service is started, unless
 * ObserverRegistry reports the alarm as stopped. onStart creates AppConfig, then prepareRingtone
 * chooses the sound, then vibration and playback begin. AlarmCompletionListener replays the sound
 * up to two more times. onDestroy cancels vibration and releases the player. Binding creates a
 * separate player for the MediaInfo in the intent and returns no binder.
 */
package com.almefen.common.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;

import com.almefen.common.config.AppConfig;
import com.almefen.common.observer.ObserverRegistry;
import com.almefen.common.util.Logger;

import java.io.IOException;

/** 音乐播放 */
public class MediaService extends Service {
	private String ringtonePath = "";
	MediaPlayer player;
	int retryCount = 0;
	private MediaInfo mediaInfo;
	private AppConfig prefStore;
	Vibrator vibrator;// 振动器

	/** 准备好播放铃声 */
	final void prepareRingtone() {
		// Any previous player is released so that each start plays a fresh one.
		if (player != null) {
			player.release();
			player = null;
		}
		retryCount = 0;
		ringtonePath = prefStore.getPrefString("PKEY_TTS_SET_ALARM_RING", "");
		// The stored path is used only when it is non-empty and external storage is mounted.
		// Otherwise the bundled R.raw.music is used. MediaPlayer.create returns a prepared player,
		// or null on failure.
		if (!ringtonePath.equals("")
				&& Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
			player = MediaPlayer.create(this, Uri.parse(ringtonePath));
		} else {
			// 铃声播放对象
			player = MediaPlayer.create(this, com.almefen.assistant.main.R.raw.music);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		mediaInfo = (MediaInfo) intent
				.getSerializableExtra("IKEY_MEDIA_INFO");
		Logger.info("MediaService", "onBind" + mediaInfo);
		player = new MediaPlayer();
		try {
			player.setDataSource(mediaInfo.path);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// 停止振动
			if (vibrator != null) {
				vibrator.cancel();
			}
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				player = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// prepareRingtone reads from prefStore, so prefStore has to exist before that call.
		prefStore = new AppConfig(this);
		try {
			prepareRingtone();
			Logger.info("MediaService", "onStart:"
					+ ObserverRegistry.isAlarmStopped());
			// 只是在未收到闹钟取消消息时，才会提醒用户
			if (!ObserverRegistry.isAlarmStopped()) {
				vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);// 获取震动对象
				// 开始震动
				long[] pattern = { 1000, 50, 1000, 50 };// 震动的规则
				vibrator.vibrate(pattern, 1);
				player.setOnCompletionListener(new AlarmCompletionListener());
				player.start();
			}
		} catch (Exception e) {
			// Vibration is cancelled so that it does not go on after playback failed to start.
			if (vibrator != null) {
				vibrator.cancel();
			}
			Logger.error(e, "MediaService", "onStart");
		}
	}

	private class AlarmCompletionListener implements OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// retryCount is reset to 0 in prepareRingtone, so the sound plays at most three times
			// per start.
			if (retryCount < 2) {
				retryCount++;
				mediaPlayer.start();
			}
		}
	}
}
