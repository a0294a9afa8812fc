/*
 * Decides from stored preferences and live device state whether background voice wakeup should
 * run, and drives WakeupService with start-service intents carrying a start or stop id. Each start
 * or stop first rewrites the PKEY_IS_WAKE_UP_ACTIVE preference, which the service reads back when
 * it is created, when a call ends and when asked to start. The wifi-and-screen-off rule is a pair
 * of preferences, and handSpecialTime acts only when both are set. setFileName and
 * setWakeupNeedBaseDir write static fields on ExtAudioRecorder, so they hold for every later
 * recording.
 */
package com.callator.base.wakeup;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.PowerManager;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.wakeup.service.WakeupService;
import com.callator.base.wakeup.util.ExtAudioRecorder;
import com.callator.base.wakeup.util.SystemUtil;

public class HandleWakeup {

	/**
	 * 获取首选项唤醒服务状态
	 * 
	 * @return 0 表示唤醒功能关闭 1表示唤醒开启 2表示后台唤醒
	 */
	public static int getPrefWakeupState(Context context) {
		BaseContext baseContext = new BaseContext(context);
		boolean isWakeupOpen = baseContext.getPrefBoolean(
				"PKEY_ASSISTANT_WAKE_UP", false);
		boolean isBackOpen = baseContext.getPrefBoolean(
				"PKEY_ASSISTANT_WAKE_UP_ALWAYS_RUN", false);
		// The always-run flag only counts once wakeup is on: off gives 0 whatever it holds, on
		// with always-run gives 2, on without it gives 1.
		if (!isWakeupOpen) {
			return 0;
		}
		return isBackOpen ? 2 : 1;
	}

	/**
	 * Re-evaluates wakeup after screen or connectivity changes; with the wifi-and-screen-off
	 * condition unset it changes nothing.
	 */
	public static void handSpecialTime(Context context) {
		boolean isWifiOpen = isWifiOpen(context);
		boolean isScreenOn = isScreenOn(context);
		System.out.println("isWifiOpen is " + isWifiOpen + " isScreenOn is "
				+ isScreenOn);
		if (isNeedWifiAndScreenOff(context)) {
			// For example, wifi available and screen off starts wakeup; wifi available but screen
			// on stops it unless SystemUtil reports the voice assistant.
			if ((isWifiOpen && !isScreenOn)
					|| SystemUtil.isInVoiceAssistant(context)) {
				startWakeupService(context, true);
			} else {
				startWakeupService(context, false);
			}
		} else {
			System.out.println("handSpecialTime未设置条件");
		}
	}

	/**
	 * 是否同时满足需要wifi打开且熄屏才能开启唤醒。
	 */
	public static boolean isNeedWifiAndScreenOff(Context context) {
		BaseContext baseContext = new BaseContext(context);
		boolean isNeedWifiThenOpen = baseContext.getPrefBoolean(
				"PKEY_IS_NEED_WIFI_THEN_OPEN_WAKE_UP", false);
		boolean isNeedScreenOffThenOpen = baseContext.getPrefBoolean(
				"PKEY_IS_NEED_SCREEN_OFF_OPEN_WAKE_UP", false);
		// Both preferences default to false, so the condition holds only when each has been stored
		// as true.
		return isNeedScreenOffThenOpen && isNeedWifiThenOpen;
	}

	private static boolean isScreenOn(Context context) {
		PowerManager pManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		return pManager.isScreenOn();
	}

	public static boolean isSpecialTime(Context context) {
		boolean isWifiOpen = isWifiOpen(context);
		boolean isScreenOn = isScreenOn(context);
		System.out.println("isWifiOpen is " + isWifiOpen + " isScreenOn is "
				+ isScreenOn);
		// Unlike handSpecialTime, an unset condition counts as yes: with only the wifi preference
		// true this returns true regardless of wifi or screen.
		return !isNeedWifiAndScreenOff(context) || (isWifiOpen && !isScreenOn)
				|| SystemUtil.isInVoiceAssistant(context);
	}

	public static boolean isWakeupOpen(Context context) {
		BaseContext baseContext = new BaseContext(context);
		return baseContext.getPrefBoolean("PKEY_IS_WAKE_UP_ACTIVE");
	}

	private static boolean isWifiOpen(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Uses isAvailable, which can be true without the device being connected to a wifi
		// network.
		return networkInfo.isAvailable();
	}

	private static void reWriteWakeupState(Context context, boolean isOpen) {
		BaseContext baseContext = new BaseContext(context);
		baseContext.setPrefBoolean("PKEY_IS_WAKE_UP_ACTIVE", isOpen);
	}

	/**
	 * These are static fields, so the names apply to every recorder started afterward in the
	 * process.
	 */
	public static void setFileName(String netFileName, String localFileName) {
		ExtAudioRecorder.NET_FILE_NAME = netFileName;
		ExtAudioRecorder.RES_FILE_NAME = localFileName;
	}

	/**
	 * 设置唤醒所需的文件存储目录
	 * 
	 * @param dirName
	 *            文件夹名称 eg:text
	 */
	public static void setWakeupNeedBaseDir(String dirName) {
		ExtAudioRecorder.BASE_DIR = dirName;
	}

	/**
	 * Marks wakeup active before asking the service to listen, so the service's own checks of the
	 * flag already see it set.
	 */
	static void startWakeup(Context context) {
		reWriteWakeupState(context, true);

		// 通知service进在后台 进行语音唤醒的录音以及环境检测
		Intent intent = new Intent(context, WakeupService.class);
		intent.putExtra("EKEY_WAKE_UP_SERVECE_ID",
				WakeupService.SERVICE_ID_START_BACK_WAKE_UP_LISTEN);
		context.startService(intent);
	}

	/**
	 * 启动语言唤醒功能的服务
	 * 
	 * @param context
	 * @param isStart
	 *            true表示启动语音唤醒 反之是停止语音唤醒
	 * */
	public static void startWakeupService(final Context context, Boolean isStart) {
		LogManager.e("isStart is " + isStart);
		if (isStart) {
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one; isStart is unboxed and must not be null.
			final Handler handler = new Handler();
			final BaseContext baseContext = new BaseContext(context);
			// Retries every 2 seconds while recognition is in progress, and drops the start
			// silently if the wakeup state has become 0 by the time it runs.
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					boolean isRecognizing = baseContext.getGlobalBoolean(
							"GKEY_IS_NOW_RECOGNING", false);
					int state = HandleWakeup.getPrefWakeupState(context);
					LogManager.e("wakeup state = " + state);
					if (state != 0) {
						if (!isRecognizing) {
							HandleWakeup.startWakeup(context);
						} else {
							handler.postDelayed(this, 2 * 1000);
						}
					}
				}
			};
			boolean isRecognizing = baseContext.getGlobalBoolean(
					"GKEY_IS_NOW_RECOGNING", false);
			// Runs at once when no recognition is going on, otherwise waits the same 2 seconds the
			// runnable uses between retries.
			if (isRecognizing) {
				handler.postDelayed(runnable, 2 * 1000);
			} else {
				runnable.run();
			}
		} else {
			LogManager.e("isStart is " + isStart);
			reWriteWakeupState(context, isStart);

			// 通知service停止语音唤醒
			Intent intent = new Intent(context, WakeupService.class);
			// isStart is always false on this branch, so the stop id is the one sent.
			intent.putExtra("EKEY_WAKE_UP_SERVECE_ID", isStart ? WakeupService.SERVICE_ID_START_BACK_WAKE_UP_LISTEN
					: WakeupService.SERVICE_ID_STOP_BACK_WAKE_UP_LISTEN);
			context.startService(intent);
		}
	}

	/**
	 * Unlike startWakeupService(false), which keeps the service alive, this ends it, so its
	 * onDestroy releases receivers and stops any recording.
	 */
	public static void stopWakeupService(Context context) {
		reWriteWakeupState(context, false);
		Intent intent = new Intent();
		intent.setClass(context, WakeupService.class);
		context.stopService(intent);
	}
}
