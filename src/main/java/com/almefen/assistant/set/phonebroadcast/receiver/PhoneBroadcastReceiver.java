/*
 * Silences the ring stream while a call rings and restores the saved ring and music volumes once
 * the call is answered or ends. It also sends broadcasts asking music to pause or resume. State
 * carries between broadcasts through preferences: the two PKEY_STORED_*_VOLUME_INDEX keys hold the
 * saved levels, phone_initial_status blocks a second restore, and isPhoneExistBroadcast marks a
 * ring already being handled. The ringing branch has to run before the answered or idle branch for
 * saved levels to exist; if it hasn't, the restore falls back to the current volumes.
 */
package com.almefen.assistant.set.phonebroadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.contacts.ContactsUtil;
import com.almefen.assistant.main.R;
import com.almefen.assistant.service.BroadCastTTSService;

public class PhoneBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Read from the incoming_number extra on every phone state broadcast; it is null when that
	 * extra is absent.
	 */
	String incomingNumber;
	/**
	 * Replaced on each onReceive, so buildCallerText and the helpers below only work after a
	 * broadcast has been received.
	 */
	Context context;

	private boolean phoneBroadcastEnabled;
	private Handler handler;

	/**
	 * Holds the ring level read while ringing, or the stored level loaded during a restore.
	 */
	private int savedRingVolume;

	 AudioManager audioManager;

	/**
	 * 将来电号码转换为联系人名称，并重复三次拼接播报后缀
	 */
	static String buildCallerText(PhoneBroadcastReceiver receiver, String number) {
		// All three passes clean the same number and append name plus suffix, so the result is
		// that pair three times; a null, empty, or * or # number is looked up as an empty string.
		String text = "";
		for (int i = 0; i < 3; i++) {
			StringBuilder builder = new StringBuilder(String.valueOf(text));
			String cleaned = "";
			if (number != null && number.length() > 0 && !number.contains("*") && !number.contains("#")) {
				cleaned = number.trim().replaceAll(" ", "").replaceAll("-", "");
				// 去掉国家码及IP拨号前缀
				if (cleaned.startsWith("+86")) {
					cleaned = cleaned.substring(3);
				}
				// Example: "+86 17951-1380000" loses its spaces and dashes, then +86, then 17951,
				// leaving "1380000".
				if (cleaned.startsWith("12593") || cleaned.startsWith("17951")) {
					cleaned = cleaned.substring(5);
				}
			}
			text = builder.append(ContactsUtil.getNameByNumber(cleaned, receiver.context))
					.append(receiver.context.getString(R.string.voice_tts_phone_number_suffix)).toString();
		}
		return text;
	}

	/**
	 * 如果来电前铃声音量不为零，恢复保存的铃声与音乐音量，并改为响铃模式
	 */
	private void setRingModeNormal() {
		if (audioManager == null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (audioManager != null) {
			BaseContext pref = new BaseContext(context);
			// phone_initial_status is true when the ring volume was already zero at ringing, or
			// when the saved volumes were already restored, and then nothing is restored. The stored volumes fall back to the current ones if they
			// were never saved.
			if(!pref.getPrefBoolean("phone_initial_status", false)){
				LogManager.e("setRingModelNormal");
				pref = new BaseContext(context);
				savedRingVolume = pref.getPrefInteger("PKEY_STORED_RING_VOLUME_INDEX",//存储铃声的音量为tts铃声没音量后如果电话有铃声需恢复的音量
						audioManager.getStreamVolume(AudioManager.STREAM_RING));
				audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
				int musicVolume = pref.getPrefInteger("PKEY_STORED_MUSIC_VOLUME_INDEX",
						audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));//音乐音量等于播报音乐时设置的音量需恢复时的音量
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);//设置音量
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				// Because this flag is set here, the idle branch does not restore a second time
				// after the answered branch already did.
				pref.setPrefBoolean("phone_initial_status", true);
			}
		} 
	}
	
	/**
	 * Read again on every state change, so a preference change applies from the next broadcast on.
	 */
	private void readPhoneBroadcastPref() {
		phoneBroadcastEnabled = new BaseContext(context)
				.getPrefBoolean("isPhoneBroadcast");
	}

	private void sendStopTtsBroadcast() {
		Intent intent = new Intent("AKEY_SMS_STOP_TTS");
		context.sendBroadcast(intent);
	}
	private TelephonyManager telephonyManager;
	private Runnable delayedTask;
	@Override
	public void onReceive(final Context newContext, Intent intent) {
		// A null intent does nothing and leaves the previous context in place.
		if (intent != null) {
			context = newContext;
		    // Outgoing-call broadcasts do nothing at all; every other action is handled as a phone
		    // state change.
		    if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
		    	//去电
		    }else{
		    	//来电
		    	incomingNumber = intent.getStringExtra("incoming_number");
				telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The state is read from TelephonyManager, not from the intent, so it is whatever
				// holds at the moment of reading.
				int state = telephonyManager.getCallState();
				Intent musicControl = new Intent();
				switch (state) {
				case TelephonyManager.CALL_STATE_OFFHOOK:// 通话、拨打状态
					readPhoneBroadcastPref();
					if (phoneBroadcastEnabled) {
						// Stops the speech service first, then restores the volumes if
						// phone_initial_status allows it.
						BroadCastTTSService.requestStop(context);
						setRingModeNormal();
					}
					musicControl.setAction("PKEY_MUSIC_PAUSE");
					context.sendBroadcast(musicControl);
					break;
					case TelephonyManager.CALL_STATE_IDLE:// 电话闲置状态
					readPhoneBroadcastPref();
					if (phoneBroadcastEnabled) {
						BroadCastTTSService.requestStop(context);
						setRingModeNormal();
						BaseContext phoneExistBroadcastPref = new BaseContext(
								context);
						phoneExistBroadcastPref.setPrefBoolean(
								"isPhoneExistBroadcast", false);
						handler = new Handler();
						// Runs one second later on a Handler tied to the thread running onReceive.
						handler.postDelayed(new RingerRestoreTask(this), 1000);
					}
					musicControl.setAction("PKEY_MUSIC_RESUME");
					context.sendBroadcast(musicControl);
					break;
				case TelephonyManager.CALL_STATE_RINGING: // 响铃
					readPhoneBroadcastPref();
					if (phoneBroadcastEnabled) {
						sendStopTtsBroadcast();
						// An exception anywhere in this block is swallowed, and any later steps in
						// it, such as the flag and the delayed task, are left undone.
						try {
							if (audioManager == null) {
								audioManager = (AudioManager) context
										.getSystemService(Context.AUDIO_SERVICE);
							}
							if (audioManager != null) {
								BaseContext statusPref = new BaseContext(context);
								// True for a repeated ringing broadcast of a call silenced here
								// and not yet restored. In that case the ring volume already reads
								// 0, so storing it would overwrite the real level.
								boolean alreadyMuted = statusPref.getPrefBoolean("isPhoneExistBroadcast", false)
										&& !statusPref.getPrefBoolean("phone_initial_status", false);
								if (alreadyMuted) {
									// 本次来电已静音，保留原先保存的状态
								} else if ( audioManager
										.getStreamVolume(AudioManager.STREAM_RING) == 0) {
									// A ring that was already silent has nothing to restore, so
									// the later restore is skipped.
									new BaseContext(context).setPrefBoolean("phone_initial_status", true);
								}else{
									new BaseContext(context).setPrefBoolean("phone_initial_status", false);
								}
								savedRingVolume = audioManager
										.getStreamVolume(AudioManager.STREAM_RING);
								BaseContext pref = new BaseContext(context);
								if (!alreadyMuted) {
									pref.setPrefInteger(
											"PKEY_STORED_RING_VOLUME_INDEX",
											savedRingVolume);
								}
								int musicVolume = audioManager
										.getStreamVolume(AudioManager.STREAM_MUSIC);
								pref.setPrefInteger(
										"PKEY_STORED_MUSIC_VOLUME_INDEX",
										musicVolume);
								LogManager.e("music Volume is "+musicVolume+" ring volume is "+savedRingVolume);
								// Silent mode is set only when there was a ring level; at level 0
								// the ringer mode is left as it is.
								if (savedRingVolume != 0) {
									audioManager
											.setRingerMode(AudioManager.RINGER_MODE_SILENT);
								}
								audioManager.setStreamVolume(
										AudioManager.STREAM_RING, 0, 0);
								// Music is set to the level just read, so it does not change here;
								// the stored copy is what a restore uses.
								audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
							}
							BaseContext phoneExistBroadcastPref = new BaseContext(
									context);
							phoneExistBroadcastPref.setPrefBoolean(
									"isPhoneExistBroadcast", true);
							handler = new Handler();
							delayedTask = new CallEndCheckTask(this, newContext);
							handler.postDelayed(delayedTask, 1000);
						} catch (Exception e) {
						}
					}
					musicControl.setAction("PKEY_MUSIC_PAUSE");
					context.sendBroadcast(musicControl);
					break;
				}
				// Sent for every state after the switch, including ringing, which already sent it
				// once.
				sendStopTtsBroadcast();
				try {
					// Refreshes the cached AudioManager from the current context for later calls.
					audioManager = (AudioManager) context
							.getSystemService(Context.AUDIO_SERVICE);
				} catch (Exception e) {
				}
		      }
		   }
		}
	}
