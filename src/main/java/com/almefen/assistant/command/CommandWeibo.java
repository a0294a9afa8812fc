/*
 * Voice command that shares to Sina, Tencent or Renren microblogs, optionally with a screenshot,
 * and does all of its work in the constructor. The first two arguments combine into one action
 * code. A switch maps that code to a share widget, to calls on l, or to a screenshot followed by a
 * share, and each share path records the order with saveOrders. excute only returns null.
 */
package com.almefen.assistant.command;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.umeng.api.a.l;
import com.umeng.api.a.p;
import com.umeng.api.a.r;
import com.almefen.common.util.ActivityUtil;
import com.almefen.common.util.Logger;
import com.almefen.widget.WeiboPlatformWidget;
import com.almefen.widget.WeiboSessionWidget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * \file CommandWeibo.java 
 */
public class CommandWeibo extends VoiceCommand {

	private String text = "";
	/**
	 * Root of external storage; prepareScreenshotPath joins the screenshot file name onto it.
	 */
	private static final File storageDir = new File(
			Environment.getExternalStorageDirectory(), "");
	private int shareType = 0;
	private Drawable icon = null;
	private File screenshotFile;
	/**
	 * Stays null unless a screenshot case ran, and is passed as is to both share widgets.
	 */
	private String screenshotPath = null;

	private Bitmap bitmap = null;

	int action=0;
	private boolean initialized = false;				// 是否初始化
	
	/**
	 * Action codes are platform*10 + behaviour. Platforms 1, 2 and 3 are Sina, Renren and Tencent;
	 * behaviours 0, 1 and 2 are send, authorise and screenshot. Codes 0 to 2 cover an unspecified
	 * platform.
	 */
	private final int ACTION_SCREENSHOT_ALL= 2;			// 截图到所有平台
	
	private final int ACTION_SINA=10;				// 发送到新浪微博
	private final int ACTION_TENCENT=30;			// 发送到腾讯微博
	private final int ACTION_RENREN=20;				// 发送到人人微博
	private final int ACTION_SHARE_DEFAULT=0;		// 不确定平台，分享
	private final int ACTION_SINA_AUTH=11;			// 新浪授权
	private final int ACTION_TENCENT_AUTH=31;		// 腾讯授权
	private final int ACTION_RENREN_AUTH=21;		// 人人授权
	private final int ACTION_SHARE_IMAGE=1;			// 分享图片，不确定平台
	
	private final int ACTION_SCREENSHOT_SINA = 12;
	private final int ACTION_SCREENSHOT_TENCENT = 32;
	private final int ACTION_SCREENSHOT_RENREN = 22;

	private Context context;
	private p shareInfo;

	public CommandWeibo(int index, Handler mainHandler, Context context,
			CommandArgs commandInfo) {

		super(index, mainHandler, context, commandInfo);
		
		String action1 = commandInfo.getParam(1);			// 分享行为
		String action0 = commandInfo.getParam(0);			// 微博平台
		this.context=context;
		
		initialized=true;
		
		// Null or empty arguments count as 0; non-numeric text makes Integer.parseInt throw
		// NumberFormatException out of the constructor.
		int action0i = 0;
		if (action0!=null && !action0.equals("")){
			action0i = Integer.parseInt(action0);
		}
		
		int action1i=0;
		if (action1!=null && !action1.equals("")){
			action1i = Integer.parseInt(action1);
		}
		// For example, platform "3" with behaviour "2" gives 32, the Tencent screenshot case, and
		// two missing arguments give 0, the default share.
		this.action=action0i*10+action1i;
		
		switch (action) {
		case ACTION_SINA:			// 发送新浪微博
			shareToPlatform(0);
			saveOrders("CommandWeibo", "发送新浪微博", getCommandInfo().getSourceText());
			break;
		case ACTION_SINA_AUTH:		// 新浪授权
			l.c(context, r.SINA);
			l.b(context, this.shareInfo);
			break;
		case ACTION_TENCENT:		// 发送腾讯微博
			shareToPlatform(1);
			saveOrders("CommandWeibo", "发送腾讯微博", getCommandInfo().getSourceText());
			break;
		case ACTION_TENCENT_AUTH:	// 腾讯授权
			l.c(context, r.TENC);
			l.c(context, this.shareInfo);
			break;
		case ACTION_RENREN:			//发送人人微博
			shareToPlatform(2);
			saveOrders("CommandWeibo", "发送人人微博", getCommandInfo().getSourceText());
			break;
		case ACTION_RENREN_AUTH:	//人人授权
			l.a(context, this.shareInfo);
			break;
		case ACTION_SHARE_DEFAULT:	//默认分享
			
			// When all three l.b checks pass, the platform widget opens with type 3; otherwise the
			// session widget opens without an image.
			if (
				l.b(this.context, r.SINA)&&
				l.b(this.context, r.TENC)&&
				l.b(this.context, r.RENR)
				) {
				shareToPlatform(3);
			}else {
				shareWithScreenshot(false);
			}
			saveOrders("CommandWeibo", "发送微博", getCommandInfo().getSourceText());
			break;
		case ACTION_SHARE_IMAGE:	//分享图片
			
			shareWithScreenshot(true);
			break;
		case ACTION_SCREENSHOT_ALL:
			// The context is cast to Activity, so these screenshot cases need an Activity context
			// or the cast throws ClassCastException.
			ActivityUtil.captureScreen((Activity)this.context);
			this.prepareScreenshotPath();
			if (l.b(this.context, r.SINA)&&
				l.b(this.context, r.TENC)&&
				l.b(this.context, r.RENR)){
				shareToPlatform(3);
			}else {
				shareWithScreenshot(false);
			}
			saveOrders("CommandWeibo", "发送截图到微博", getCommandInfo().getSourceText());
			break;
		case ACTION_SCREENSHOT_SINA:	//发送自动截屏图片到新浪微博
			ActivityUtil.captureScreen((Activity)this.context);
			this.prepareScreenshotPath();
			shareToPlatform(0);
			saveOrders("CommandWeibo", "发送截图到新浪微博", getCommandInfo().getSourceText());
			break;
		case ACTION_SCREENSHOT_TENCENT:	//发送自动截屏图片到腾讯微博
			ActivityUtil.captureScreen((Activity)this.context);
			this.prepareScreenshotPath();
			shareToPlatform(1);
			saveOrders("CommandWeibo", "发送截图到腾讯微博", getCommandInfo().getSourceText());
			break;
		case ACTION_SCREENSHOT_RENREN:	//发送自动截屏图片到人人微博
			ActivityUtil.captureScreen((Activity)this.context);
			this.prepareScreenshotPath();
			shareToPlatform(2);
			saveOrders("CommandWeibo", "发送截图到人人微博", getCommandInfo().getSourceText());
		// Falls through from the Renren screenshot case into default, which only breaks.
		default:
			break;
		}
	}

	/**
	 * 截图文件路径 
	 */
	private void prepareScreenshotPath() {
		
		// The file name is fixed, so every screenshot path points at the same file; the path is
		// only computed here, and the file's existence is not checked.
		this.screenshotFile = new File(storageDir, "小智助手截图.png");
		this.context.getContentResolver();
		try {
			this.screenshotPath = this.screenshotFile.getAbsolutePath();
		} catch (Exception e) {
			Logger.printError(e);
		}
	}

	/** 
	 * 分享到指定平台 
	 */  
	private void shareToPlatform(int type) {
		// The Sina, Tencent and Renren cases pass 0, 1 and 2, and 3 is passed when all l.b checks
		// pass; the text argument is always empty.
		WeiboPlatformWidget widget = new WeiboPlatformWidget(context, this, type,
				"", screenshotPath);
		widget._isDelateInNextSession = true;
		widget._isClearPre = false;
		this.sendSession(widget);
	}

	/** 
	 * 分享 
	 */  
	private void shareWithScreenshot(boolean figure) {
		// figure is true only for the share-image action.
		WeiboSessionWidget widget = new WeiboSessionWidget(this.getContext(), this,
				figure, screenshotPath);
		widget._isDelateInNextSession = true;
		widget._isClearPre = false;
		this.sendSession(widget);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; an
	 * empty stream yields an empty array.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		outputStream.close();
		inStream.close();
		return outputStream.toByteArray();
	}

	@Override
	public VoiceCommand excute() {
		// All sharing already happened at construction, and this returns null without calling
		// super.excute().
		if (initialized){
		}
		
		return null;
	}

}
