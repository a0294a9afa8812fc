/*
 * Rings the alarm tone. Each start builds a MediaPlayer for the chosen ringtone and, unless quiet
 * mode is on, vibrates and plays it. The completion listener builds and starts a new player after
 * each finished play until the count runs out. onDestroy stops the vibration and releases
 * whichever player is current.
 */
package com.example.remind.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;

import com.example.remind.res.AlarmResources;
import com.example.remind.util.QuietMode;
import com.callator.base.common.utl.BaseContext;

public class MediaService extends Service {
	private MediaPlayer player;
	private Vibrator  vibrator;
	private int playCount = 0;
	private BaseContext baseContext;
	private String ringtoneUri = "";
	@Override
	public IBinder onBind(Intent intent) {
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
		} catch (Exception ex) {

		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		baseContext = new BaseContext(this);
		try {

			// A start while ringing lets the previous player go and rings again from the first time.
			if (player != null) {
				player.release();
				player = null;
			}
			playCount = 0;
			createPlayer();
			// In quiet mode the player is still created but never started and no vibration begins,
			// so the service stays silent until onDestroy releases it.
			if (!QuietMode.isQuiet()) {
				vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

				// Android patterns alternate off and on times starting with off, so this waits
				// 1000 ms and buzzes 50 ms twice; repeat index 1 loops from the first buzz until
				// cancel.
				long[] pattern = { 1000, 50, 1000, 50};
				vibrator.vibrate(pattern, 1);
				player.setOnCompletionListener(new LoopCompletionListener());
				player.start();
			}
		} catch (Exception ex) {
			// A failed start cancels any vibration already begun.
			if (vibrator != null) {
				vibrator.cancel();
			}
		}
	}

	// replays the ring up to six more times, then stops the vibration
	private final class LoopCompletionListener implements
			MediaPlayer.OnCompletionListener {
		@Override
		public final void onCompletion(MediaPlayer player) {
			playCount++;
			// playCount counts finished plays: completions 1 through 6 each build and start a new
			// player, and the 7th ends the loop, so the tone plays seven times in all.
			if (playCount <= 6) {
				MediaService.this.player.release();
				createPlayer();
				MediaService.this.player.start();
				MediaService.this.player
						.setOnCompletionListener(new LoopCompletionListener());
			} else {
				// Only the vibration stops here; the finished player stays in the field until a
				// new start or onDestroy releases it.
				vibrator.cancel();
			}
		}
	}
	private void createPlayer(){
		// The ringtone setting is read again for every player, so a change made between plays
		// applies on the next replay.
		ringtoneUri = baseContext.getPrefString("PKEY_TTS_SET_ALARM_RING", "");
		// The saved URI is used only when the setting is not empty and external storage is
		// mounted; otherwise the bundled default ringtone is used.
		if(!ringtoneUri.equals("")&&Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			player = MediaPlayer.create(MediaService.this,Uri.parse(ringtoneUri));
		}else{
			player = MediaPlayer.create(MediaService.this, AlarmResources.defaultRingtone);
		}
	}

}
