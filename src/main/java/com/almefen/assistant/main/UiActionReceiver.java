package com.almefen.assistant.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.voiceassistant.ui.widget.WidgetMediaPlayer;

/**
 * What the rest of the assistant asks of the main screen by broadcast: hints, wake-up marks, the
 * input bar, brightness, background, the player, an answer to show.
 */
final class UiActionReceiver extends BroadcastReceiver {
	private final AssistantMainActivity mActivity;

	UiActionReceiver(AssistantMainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("AKEY_HIDDEN_USC_INFO".equals(action)) {
			mActivity.hideRecogniseInfo();
		} else if ("AKEY_SHOW_USC_INFO".equals(action)) {
			mActivity.showRecogniseInfo(intent.getStringExtra("value"));
		} else if ("WAKE_UP_SHOW_TOAST".equals(action)) {
			mActivity.startWakeupPrompt();
		} else if ("AKEY_HIDDEN_WAKEUP_FLAG".equals(action) || "AKEY_SHOW_WAKEUP_FLAG".equals(action)) {
			mActivity.findViewById(R.id.ivWakeupFlag).setVisibility(
					"AKEY_SHOW_WAKEUP_FLAG".equals(action) ? View.VISIBLE : View.INVISIBLE);
		} else if ("AKEY_SHOW_USAGE".equals(action)) {
			mActivity.uiHelper.showUsage();
		} else if ("IKEY_MENU_OPEN_HELPLIST".equals(action)) {
			mActivity.uiHelper.showHelp();
		} else if ("AKEY_SHOW_VOICE_INPUT".equals(action) || "HIDDLE_BOTTOM_WRITE_LAYOUT".equals(action)) {
			mActivity.switchToVoiceInput();
		} else if ("HIDDLE_BOTTOM_KEYWORD_LAYOUT".equals(action)) {
			mActivity.hideSoftInput(mActivity.textEditor);
		} else if ("AKEY_SYS_CLOSE_ACTION".equals(action)) {
			mActivity.finish();
		} else if ("com.velvalia.action.OnTTSCompleteBroadcast".equals(action)) {
			// The speech is over: the screen closes when a command asked for it (GKEY_BOOL_CLOSED).
			BaseContext baseContext = new BaseContext(context);
			if (baseContext.getGlobalBoolean("GKEY_BOOL_CLOSED", false)) {
				baseContext.setGlobalBoolean("GKEY_BOOL_CLOSED", false);
				mActivity.finish();
			}
		} else if ("AKEY_RESET_SCREEN_LIGHTNESS".equals(action)) {
			try {
				mActivity.setScreenBrightness(intent.getIntExtra("screen_brightness", 128));
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			}
		} else if ("AKEY_LINECONTROL_START_RECOGNISE".equals(action)) {
			mActivity.recogniseSystem.startCaptureVoice();
		} else if ("PKEY_MUSIC_RESUME".equals(action)) {
			player(WidgetMediaPlayer.COMMAND_W_RESUME, WidgetMediaPlayer.HANDLE_TYPE_ALL);
		} else if ("PKEY_MUSIC_PAUSE".equals(action)) {
			mActivity.sendPlayerMessage(WidgetMediaPlayer.HANDLE_TYPE_ALL);
		} else if ("PKEY_MUSIC_NEXT".equals(action)) {
			player(WidgetMediaPlayer.COMMAND_W_MEDIA_NEXT, 0);
		} else if ("PKEY_MUSIC_PRE".equals(action)) {
			player(WidgetMediaPlayer.COMMAND_W_MEDIA_PRE, 0);
		} else if ("PKEY_MUSIC_EXIT".equals(action)) {
			player(WidgetMediaPlayer.COMMAND_W_MEDIA_EXIT, 0);
		} else if ("AKEY_SHOW_ANSWER".equals(action) && intent.getStringExtra("value") != null) {
			mActivity.respondText(intent.getStringExtra("value"));
		} else if ("HIDDLE_RED_BACKGROUND".equals(action)) {
			mActivity.bottomReadImage.setVisibility(View.GONE);
		} else if ("AKEY_UPDATE_BACKGROUND".equals(action)) {
			mActivity.setSkinBackground(intent.getIntExtra("SET_BG_IMG_ID", 0));
		}
	}

	private void player(int what, int arg) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg;
		mActivity.musicOperation.dispatch(msg);
	}
}
