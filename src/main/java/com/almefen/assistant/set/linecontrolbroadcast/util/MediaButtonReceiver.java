/*
 * Handles headset broadcasts for line control. When audio becomes noisy, it clears the global
 * line-control flag. A headset-hook key press, when the line-control pref is on, sets that flag,
 * opens the main assistant screen with a recognise extra and broadcasts a start-recognise action.
 * Every received broadcast then waits one second and is aborted.
 */
package com.almefen.assistant.set.linecontrolbroadcast.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.main.AssistantMainActivity;

public class MediaButtonReceiver extends BroadcastReceiver {
	private BaseContext baseContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		baseContext=new BaseContext(context);
		String action=intent.getAction();
		if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)){
			baseContext.setGlobalBoolean("GKEY_ASSISTANT_CLICK_LINECONTROL_BUTTON", false);
		}else if(Intent.ACTION_MEDIA_BUTTON.equals(action)){
			KeyEvent event=intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Only the key-down event acts, so one press triggers once rather than on both down
			// and up.
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_HEADSETHOOK:

					boolean openLineControl= baseContext.getPrefBoolean("PKEY_ASSISTANT_OPEN_LINE_CONTROL", false);
					if(openLineControl){
						baseContext.setGlobalBoolean("GKEY_ASSISTANT_CLICK_LINECONTROL_BUTTON", true);
						Intent openMain=new Intent(context, AssistantMainActivity.class);
						openMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						openMain.putExtra("LINECONTROL_START_RECOGNISE", true);
						context.startActivity(openMain);
						
						// The start request is carried twice: by the extra on the started activity
						// and by this broadcast action.
						Intent startRecognise=new Intent();
						startRecognise.setAction("AKEY_LINECONTROL_START_RECOGNISE");
						context.sendBroadcast(startRecognise);
					}
					
				}
			}
		}
		try {
			Thread.currentThread();
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			LogManager.printStackTrace(e);
		}
		// For an ordered broadcast, this stops lower-priority receivers from getting the event.
		abortBroadcast();
	}

}
