/*
 * Handles sharing to social platforms by voice. Two arguments form a code whose tens digit picks
 * the platform and whose units digit picks the action (0 send, 1 change, 2 screenshot). execute
 * switches on that code. Only the Sina codes set a share target and show WidgetWeibo, while the
 * other send and screenshot codes show WidgetWeiboList. The change codes 1, 11, 21 and 31 match no
 * case and do nothing.
 */
package com.callator.voiceassistant.semanteme.command;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.ui.util.ScreenShot;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CommandWeibo extends AbstractVoiceCommand {
	/**
	 * Each code is platform * 10 + action, e.g. 1 + 10 * 1 = 11.
	 */
	private final int CHANGE_SINA_WEIBO = 1+10*1;
	private final int SEND_SCREENSHOOT = 2;
	private final int SEND_SINA_WEIBO = 0 + 10 * 1;
	private final int SEND_TECENT_WEIBO = 0 + 10 * 3;
	private final int SEND_RENREN_WEIBO = 0 + 10 * 2;
	private final int SEND_WEIBO = 0 + 10 * 0;
	private final int CHANGE_TECENT_WEIBO = 1+10*3;
	private final int CHANGE_RENREN_WEIBO = 1+10*2;
	private final int CHANGE_WEIBO = 1+10*0;
	private final int SCREENSHOOT_SINA_WEIBO = 2+10*1;
	private final int SCREENSHOOT_TECENT_WEIBO = 2+10*3;
	private final int SCREENSHOOT_RENREN_WEIBO = 2+10*2;
	private Drawable mDrawableMax = null;
	private String mUri = null;
	private File mCurrentPhotoFile;
	// Read when the command is made, where ScreenShot has just saved the screen (the storage's
	// place may change while the app runs).
	private final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory(), "");
	private SHARE_MEDIA mShare_MEDIA;
	/**
	 * Static, so all instances share it. Each constructor overwrites it, so execute acts on the
	 * code of the most recently built command.
	 */
	private static int mFlag = 0;
	public CommandWeibo(Context context, CommandArguments args) {
		super(context, args, "CommandWeibo");

		String arg1 = args.getString(1);
		String arg0 = args.getString(0);
		// arg0 is the tens digit, arg1 the units digit
		mFlag = 0;
		try{
	        // Arguments "1" and "2" give 12, SCREENSHOOT_SINA_WEIBO. A non-numeric value is
	        // swallowed by the catch, keeping what was set so far: "3" and "x" give 30.
	        mFlag = (arg0 != null && !arg0.equals("")) ? Integer.parseInt(arg0) * 10 : 0;
	        mFlag += (arg1 != null && !arg1.equals("")) ? Integer.parseInt(arg1) : 0;
		}catch(Exception e){
		}
	}

	private void sendScreenShot(){
		
		// Only records the absolute path in mUri; no file is written here.
		mCurrentPhotoFile = new File(PHOTO_DIR, "语音助手截图.png");
        mContext.getContentResolver();
        try {
            mUri = mCurrentPhotoFile.getAbsolutePath();

        }catch(Exception e){
        	LogManager.printStackTrace(e);
        }

	}
	
	private void switchOperation(int flag) {
		switch (flag) {
		
		case SEND_WEIBO:
		case SEND_RENREN_WEIBO:
		case SEND_TECENT_WEIBO:
			showWeiboList();
			break;

		case SEND_SINA_WEIBO:
			 mShare_MEDIA = SHARE_MEDIA.SINA;
			 showWeibo();
			break;

		case SCREENSHOOT_SINA_WEIBO:
			// The cast requires mContext to be an Activity, otherwise it throws
			// ClassCastException.
			ScreenShot.shoot((Activity)mContext);
			sendScreenShot();
			mShare_MEDIA = SHARE_MEDIA.SINA;
			showWeibo();
			break;
			
		case SCREENSHOOT_RENREN_WEIBO:
		case SCREENSHOOT_TECENT_WEIBO:
		case SEND_SCREENSHOOT:
			ScreenShot.shoot((Activity)mContext);
			sendScreenShot();
			// For these codes mShare_MEDIA is never set, so the list widget gets a null flag.
			showWeiboList();
			break;
		}
	}
	@Override
	public IVoiceCommand execute() {
		switchOperation(mFlag);
		return null;
	}
	
	/**
	 * mUri stays null unless a screenshot branch ran first.
	 */
	public void showWeibo(){
		Map<String, Object> map = new HashMap<String, Object>(); 
		map.put("uri", mUri);
		map.put("flag", mShare_MEDIA);
		sendWidget("WidgetWeibo", map);	
	}
	public void showWeiboList(){
		Map<String, Object> map = new HashMap<String, Object>(); 
		map.put("uri", mUri);
		map.put("flag", mShare_MEDIA);
		sendWidget("WidgetWeiboList", map);	
	}
}
