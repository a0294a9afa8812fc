package com.almefen.common.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.almefen.assistant.command.CommandFactory;
import com.almefen.assistant.command.VoiceCommand;
import com.almefen.assistant.main.MainApplication;
import com.almefen.common.base.LayoutSetter;
import com.almefen.common.view.DbChangeListener;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.base.command.CommandArgs;
import com.external.tts.TtsSamplePlayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The older classes' BaseContext (prefs and globals of one Context), with the online settings,
 * Umeng reports and installed-engine checks that they ask it for.
 */
public class AppConfig extends BaseContext {

	public AppConfig(Context context) {
		super(context);
	}

	public static String getConfigParams(Context context, String key) {
		return new OnlineConfigurationUtil(context).getOnLineParam(key);
	}

	public String getConfigParams(String key) {
		return getConfigParams(getContext(), key);
	}

	public static void updateOnlineConfig(Context context) {
		MobclickAgent.updateOnlineConfig(context);
	}

	/** No launcher shortcut is added by this version. */
	public static boolean isNeedToAddShortcut() {
		return false;
	}

	public Object getGlobalObject(String key, Object defValue) {
		Object value = getGlobalObject(key);
		return value == null ? defValue : value;
	}

	public MainApplication getApplicationContext() {
		return (MainApplication) getContext().getApplicationContext();
	}

	/** The conversation now shown (MainApplication.getCurrentSessionId). */
	public int getSessionId() {
		return getApplicationContext().getCurrentSessionId();
	}

	/** Whether the main screen answers on its own (it turns this off when it starts). */
	public boolean getAutoAnswerFlag() {
		return getPrefBoolean("PKEY_AUTO_ANSWER", false);
	}

	/** What each question to the answer server carries beside the text: the conversation. */
	public Map<String, String> getCommonParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionId", String.valueOf(getSessionId()));
		return params;
	}

	/** Runs the older command that the arguments name, and each command it hands on to. */
	public void excuteCommand(CommandArgs info, Handler handler) {
		for (VoiceCommand command = CommandFactory.MakeCommand(getSessionId(), info, getContext(), handler); command != null;) {
			command = command.excute();
		}
	}

	public Object getSystemService(String name) {
		return getContext().getSystemService(name);
	}

	/** Opens the screen, in a task of its own when not asked from a screen. */
	public void startActivity(Class<?> screen) {
		Intent intent = new Intent(getContext(), screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	/** A new conversation: the session id goes up by one. */
	public void addSessionId() {
		setGlobalInteger("GKEY_INT_SESSION_ID", getGlobalInteger("GKEY_INT_SESSION_ID", 0) + 1);
	}

	public TtsSamplePlayer getTtsSamplePlayer() {
		return getTtsSamplePlayer(false);
	}

	/** The sample player of the chosen TTS engine, made on the first call when create is set. */
	public TtsSamplePlayer getTtsSamplePlayer(boolean create) {
		TtsSamplePlayer player = (TtsSamplePlayer) getGlobalObject("GKEY_OBJ_TTS_SAMPLE_PLAYER");
		if (player == null && create) {
			player = new TtsSamplePlayer(getContext());
			setGlobalObject("GKEY_OBJ_TTS_SAMPLE_PLAYER", player);
		}
		return player;
	}

	public boolean isInstalled(String packageName) {
		try {
			getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isInstalledGoogleAPK() {
		return isInstalled("com.google.android.voicesearch");
	}

	public boolean isInstalledJtTts() {
		return isInstalled("com.velvalia.sharedtts");
	}

	public boolean isInstalledSumsungTts() {
		return isInstalled("com.samsung.SMT");
	}

	/** Opens the market page of Google's voice search; false when no market is there. */
	public boolean installGoogleApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.voicesearch"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	public void onError() {
		MobclickAgent.onError(getContext());
	}

	public void onPauseUmeng() {
		MobclickAgent.onPause(getContext());
	}

	public void onResumeUmeng() {
		MobclickAgent.onResume(getContext());
	}

	public void updateUmeng() {
		UmengUpdateAgent.update(getContext());
	}

	public void setDBChangListen(DbChangeListener listener) {
		setGlobalObject("GKEY_OBJ_DB_CHANGE_LISTENER", listener);
	}

	public void setLayout(View view, LayoutSetter setter) {
		setter.setLayout(view);
	}
}
