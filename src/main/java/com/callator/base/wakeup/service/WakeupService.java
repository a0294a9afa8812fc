/*
 * Background service that records for voice wakeup while the PKEY_IS_WAKE_UP_ACTIVE preference is
 * set and pauses around phone calls. Commands arrive as start-service intents carrying
 * EKEY_WAKE_UP_SERVECE_ID, sent by HandleWakeup or by the inner receiver, which turns its control
 * actions, screen changes and connectivity changes into such commands or into
 * HandleWakeup.handSpecialTime. Starting never records at once: startRecord posts mStartRunable
 * after mTime milliseconds, and only that runnable sets mState to RECORDING, registers the
 * phone-state receiver and starts ExtAudioRecorder. stopRecord undoes this and is shared by call
 * events, stop commands and onDestroy.
 */
package com.callator.base.wakeup.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.wakeup.HandleWakeup;
import com.almefen.assistant.wakeup.AnotherWakeupOpeningBroadcastReciever;
import com.callator.base.wakeup.util.ExtAudioRecorder;

import java.util.Date;

public class WakeupService extends Service {

	public static final String RESTART_WAKEUP_SERVICE = "RESTART_WAKEUP_SERVICE";
	public static final int SERVICE_ID_START_BACK_WAKE_UP_LISTEN = 0;
	public static final int SERVICE_ID_STOP_BACK_WAKE_UP_LISTEN = 1;
	public static final int SERVICE_ID_RESTART_WAKE_UP_STATE = 3;
	public static final String START_WAKEUP_SERVICE = "START_WAKEUP_SERVICE";
	public static final String STOP_WAKEUP_SERVICE = "STOP_WAKEUP_SERVICE";

	/** 后台录音实例对象 */
	private ExtAudioRecorder mExtAudioRecorder;
	/** 是否在通话 */
	boolean mIsInCalling = false;
	/**广播处理来自别的模块对于唤醒功能的控制*/
	private BroadcastReceiver broadcaseReceiver = new WakeupOpeningReciver();
	/**
	 * Delay in milliseconds before a posted start runs; each onStartCommand overwrites it from the
	 * delayTime extra, default 3000.
	 */
	private int mTime = 3000;
	Handler mHandler = new Handler();
	/**
	 * The phone receiver is registered here because stopRecord unregisters it, so every fresh
	 * start has to add it back.
	 */
	Runnable mStartRunable = new Runnable() {
		@Override
		public void run() {
			if (!mIsRegisterReceiver) {
				IntentFilter filter = new IntentFilter();
				filter
						.addAction("android.intent.action.NEW_OUTGOING_CALL");
				filter.addAction("android.intent.action.PHONE_STATE");
				registerReceiver(phoneStateReceiver, filter);
				mIsRegisterReceiver = true;
			}
			// Skipped during a call or outside the wifi-and-screen-off condition, leaving mState
			// at RECORDED so a later start can retry.
			if (!mIsInCalling && HandleWakeup.isSpecialTime(WakeupService.this)) {
				mState = RECORDING;
				try {
					ExtAudioRecorder.startIn(WakeupService.this);
				} catch (Exception e) {
					LogManager.printStackTrace(e);
					// A recorder that fails to start leaves the state at RECORDED and sends no
					// show flag.
					mState = RECORDED;
					return;
				}
				sendShowOrHiddenFlagAction(true);
			}
		}
	};

	/** 正在进行唤醒环境检测或正在录音 */
	public int RECORDING = 0;
	/** 已经录音处理完毕 */
	public int RECORDED = 1;
	/** 当前录音处理状态 */
	int mState = RECORDED;

	/**
	 * Tracks phoneStateReceiver so it is neither registered twice nor unregistered when absent.
	 */
	boolean mIsRegisterReceiver = false;

	/**
	 * Attached to TelephonyManager from phoneStateReceiver and detached only in onDestroy, so it
	 * keeps reporting calls after stopRecord has removed that receiver.
	 */
	PhoneStateListener listener = new PhoneStateListener() {

		public void onCallStateChanged(int callState, String incomingNumber) {
			super.onCallStateChanged(callState, incomingNumber);
			switch (callState) {
			// When a call ends, recording resumes after mTime only if wakeup is still marked
			// active and nothing is recording.
			case TelephonyManager.CALL_STATE_IDLE:
				mIsInCalling = false;
				BaseContext baseContext = new BaseContext(WakeupService.this);
				boolean isWakeupState = baseContext.getPrefBoolean(
						"PKEY_IS_WAKE_UP_ACTIVE", false);
				if (isWakeupState && mState == RECORDED) {
					startRecord();
				}
				break;
			// A ring cancels a pending start as well as a running recording, and hides the flag.
			case TelephonyManager.CALL_STATE_RINGING:
				mHandler.removeCallbacks(mStartRunable);
				if (mState == RECORDING) {
					stopRecord();
				}
				mIsInCalling = true;
				sendShowOrHiddenFlagAction(false);
				break;
			// Answering or dialing only marks the call, so any start posted later is skipped by
			// the runnable's mIsInCalling check.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				mIsInCalling = true;
				break;
			default:
				break;
			}
		}
	};
	BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An outgoing call stops recording without setting mIsInCalling; the only other
			// registered action, the phone-state broadcast, attaches the call-state listener.
			if (intent.getAction().equals(
					Intent.ACTION_NEW_OUTGOING_CALL)) {
				mHandler.removeCallbacks(mStartRunable);
				if (mState == RECORDING) {
					stopRecord();
				}
			} else {
				((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE)).listen(
						listener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}
	};

	/**
	 * Turns control broadcasts into start-service commands so each change goes through
	 * onStartCommand in the order sent.
	 */
	private class WakeupOpeningReciver extends BroadcastReceiver {
		private boolean isScrenOn = false;

		private boolean isNeedStart() {
			BaseContext baseContext = new BaseContext(WakeupService.this);
			return baseContext.getPrefBoolean("PKEY_IS_WAKE_UP_ACTIVE",
					false);
		}

		private void startWakeupSerive(boolean isOpen) {
			Intent startService = new Intent(WakeupService.this,
					WakeupService.class);
			startService
					.putExtra(
							"EKEY_WAKE_UP_SERVECE_ID",
							isOpen ? SERVICE_ID_START_BACK_WAKE_UP_LISTEN
									: SERVICE_ID_STOP_BACK_WAKE_UP_LISTEN);
			WakeupService.this.startService(startService);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogManager.d("Action is " + action);
			// A start broadcast begins listening only if the active preference is set; otherwise
			// it sends a stop.
			if (START_WAKEUP_SERVICE.equals(action)) {
				startWakeupSerive(isNeedStart());
			} else if (STOP_WAKEUP_SERVICE.equals(action)) {
				startWakeupSerive(false);
			} else if (RESTART_WAKEUP_SERVICE.equals(action)) {
				// Sends stop then start, so a running recording is stopped and restarted after the
				// command's delay.
				LogManager.d("RestartWakeupService");
				startWakeupSerive(false);
				startWakeupSerive(true);
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// Same component, action and data as the alarm set on screen off, so
				// FLAG_NO_CREATE finds that pending intent, or null when none exists, without
				// creating one.
				Intent alarmIntent = new Intent();
				alarmIntent.setClass(context,
						AnotherWakeupOpeningBroadcastReciever.class);
				alarmIntent.setAction("com.callator.base.wakeup.receiver.AnotherWakeupOpeningBroadcastReciever");
				alarmIntent.setData(Uri.parse("content://1000"));

				PendingIntent pendingIntent = PendingIntent
						.getBroadcast(context, 0, alarmIntent,
								PendingIntent.FLAG_NO_CREATE);
				AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				if (pendingIntent != null) {
					am.cancel(pendingIntent);
				}
				HandleWakeup.handSpecialTime(context);
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				LogManager.d("屏幕关闭了！！！");
				// start AlarmManager
				Intent alarmIntent = new Intent();
				alarmIntent.setClass(context,
						AnotherWakeupOpeningBroadcastReciever.class);
				alarmIntent.setAction("com.callator.base.wakeup.receiver.AnotherWakeupOpeningBroadcastReciever");
				alarmIntent.setData(Uri.parse("content://1000"));

				PendingIntent pendingIntent = PendingIntent
						.getBroadcast(context, 0, alarmIntent,
								PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				// The first alarm fires 60000 ms after the screen turns off and then every 300000
				// ms, waking the device; FLAG_CANCEL_CURRENT replaces an alarm left from an
				// earlier screen-off.
				long time = System.currentTimeMillis() + 60000;
				LogManager.d(new Date(time) + "");
				am.setRepeating(AlarmManager.RTC_WAKEUP, time, 300000,
						pendingIntent);
				HandleWakeup.handSpecialTime(context);
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				HandleWakeup.handSpecialTime(context);
			}
		}

	}

	private boolean isOpenNeedWifiAndScreen() {
		BaseContext baseContext = new BaseContext(this);
		boolean isNeedWifi = baseContext.getPrefBoolean("PKEY_IS_NEED_WIFI_THEN_OPEN_WAKE_UP", true);
		boolean isNeedScreenoff = baseContext.getPrefBoolean("PKEY_IS_NEED_SCREEN_OFF_OPEN_WAKE_UP", true);
		return isNeedScreenoff && isNeedWifi;
	}

	private boolean isScreenOn() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		return powerManager.isScreenOn();
	}

	private boolean isWifiOpen() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo.isConnected();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only arms a delayed start here; mTime is still its default 3000 because no command has
		// been handled yet.
		BaseContext baseContext = new BaseContext(this);
		boolean isWakeupOpen = baseContext.getPrefBoolean(
				"PKEY_IS_WAKE_UP_ACTIVE", false);
		if (isWakeupOpen) {
			startRecord();
		}
		// Screen on and off broadcasts reach only receivers registered at runtime, so they are
		// added here with the control actions.
		IntentFilter filter = new IntentFilter();
		filter.addAction(START_WAKEUP_SERVICE);
		filter.addAction(STOP_WAKEUP_SERVICE);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(RESTART_WAKEUP_SERVICE);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(broadcaseReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 删除响应资源
		unregisterReceiver(broadcaseReceiver);
		// Cancels a pending start so the runnable cannot register a receiver or start recording
		// after the service is gone.
		mHandler.removeCallbacks(mStartRunable);
		if (mState == RECORDING) {
			stopRecord();
		}
		// Covers the case where the runnable registered the phone receiver but skipped recording,
		// so stopRecord was not called above.
		if (mIsRegisterReceiver) {
			mIsRegisterReceiver = false;
			try {
				unregisterReceiver(phoneStateReceiver);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			}
		}
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.listen(listener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips all handling and just returns the default result.
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		// A missing id means start, so a bare start-service intent begins listening.
		int id = intent.getIntExtra("EKEY_WAKE_UP_SERVECE_ID",
				SERVICE_ID_START_BACK_WAKE_UP_LISTEN);
		mTime = intent.getIntExtra("delayTime", 3000);
		switch (id) {
		case SERVICE_ID_START_BACK_WAKE_UP_LISTEN:// 开始唤醒
			// A start while recording changes nothing; a start while one is only pending reposts
			// it and restarts the delay.
			if (mState == RECORDED) {
				startRecord();
			}
			break;
		case SERVICE_ID_STOP_BACK_WAKE_UP_LISTEN:// 关闭唤醒
			// Cancelling first keeps a pending start from beginning recording after this stop.
			mHandler.removeCallbacks(mStartRunable);
			if (mState == RECORDING) {
				stopRecord();
			}
			sendShowOrHiddenFlagAction(false);
			BaseContext baseContext = new BaseContext(this);
			boolean isWakeupOpen = baseContext.getPrefBoolean(
					"PKEY_IS_WAKE_UP_ACTIVE", false);
			break;

		case SERVICE_ID_RESTART_WAKE_UP_STATE:
			// Only an active recording is restarted; stopRecord unregisters the phone receiver and
			// the reposted runnable registers it again.
			if (mState == RECORDING) {
				stopRecord();
				startRecord();
			}
			break;
		default:
			break;
		}

		return super.onStartCommand(intent, flags, startId);
	}

	final void sendShowOrHiddenFlagAction(boolean isOpenNotification) {
		// Sent as an implicit broadcast carrying only the action, for other components to show or
		// hide a wakeup indicator.
		String action = isOpenNotification ? "AKEY_SHOW_WAKEUP_FLAG"
				: "AKEY_HIDDEN_WAKEUP_FLAG";
		Intent intent = new Intent();
		intent.setAction(action);
		sendBroadcast(intent);
	}

	final void startRecord() {
		// Removing first keeps at most one start pending and restarts its delay.
		mHandler.removeCallbacks(mStartRunable);
		mHandler.postDelayed(mStartRunable, mTime);
	}

	final void stopRecord() {
		// The state is reset before the recorder is stopped, so it reads RECORDED even if stopOut
		// throws.
		mState = RECORDED;
		ExtAudioRecorder.stopOut();
		if (mIsRegisterReceiver) {
			mIsRegisterReceiver = false;
			try {
				unregisterReceiver(phoneStateReceiver);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			}
		}
	}
}
