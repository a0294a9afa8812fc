/*
 * Opens an app or a web address for a command started from outside the assistant, going to the
 * main assistant screen through gotoMain whenever nothing can be opened. excute first tries the
 * regex table, where each pattern's index selects a row of launch targets. It then normalises a
 * few app names, asks PackageLookup for a package, and finally asks UrlResolver for an address to
 * view. Every successful path starts an activity and returns at once.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.almefen.assistant.app.PackageLookup;
import com.almefen.assistant.app.UrlResolver;

import java.util.regex.Pattern;

/**
 * 
 * 打开native的程序，包括qq，相机等 系统原生程序之间的关联，打开浏览器等网络功能的关联
 * 
 */
public class CommandOpenAppAndWebOutside extends CommandOutSide {

	// 应用程序名称正则表达式
	private Pattern[] appPatterns = {
			Pattern.compile(".*((照相)|(拍照)|(相机)|(摄像)).*"),
			Pattern.compile(".*(QQ|qq|扣扣)") };
	// 对应应用程序的包名
	private String[][] packageNames = {
			new String[] { "android.media.action.STILL_IMAGE_CAMERA" },
			new String[] { "com.tencent.mobileqq", "com.tencent.qq" } };
	/**
	 * Records the order whenever PackageLookup finds a package.
	 */
	private com.almefen.common.data.AppConfig sessionStore;
	private String request;

	public CommandOpenAppAndWebOutside(int sessionId, Handler handler,
			Context mContext, CommandArgs ci) {
		super(sessionId, handler, mContext, ci);
		request = ci.getArg(0);
		sessionStore = new com.almefen.common.data.AppConfig(getContext());
	}
	
	@Override
	public VoiceCommand excute() {
		PackageManager pm = getContext().getPackageManager();
		Intent intent = null;
		String packageName = "";
		for (int i = 0; i < appPatterns.length; i++) {
			// 如果应用与包名的正则表达式相匹配，则根据相应的包名来打开程序
			if (appPatterns[i].matcher(request).matches()) {
				// packageNames is indexed in parallel with appPatterns, so row 0 serves the camera
				// pattern and row 1 the QQ pattern; both arrays must keep the same length and
				// order.
				String[] names = packageNames[i];
				for (int j = 0; j < names.length; j++) {
					try {
						packageName = names[j];
						intent = pm.getLaunchIntentForPackage(packageName);
						// The camera row holds an action name, not a package, so the launch lookup
						// yields null and an action intent is built instead, kept only if some
						// activity resolves it.
						if (intent == null && packageName.startsWith("android.media.action.")) {
							Intent actionIntent = new Intent(packageName);
							actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							if (actionIntent.resolveActivity(pm) != null) {
								intent = actionIntent;
							}
						}
					} catch (Exception e) {
						// A failure on any entry but the last moves on to the next one; a failure
						// on the last sends the user to the main screen.
						if (j != names.length - 1) {
							continue;
						}
						// 如果应用程序都打不开，则打开主页
						gotoMain();
						return null;
					}
					if (intent != null) {
						getContext().startActivity(intent);
						return null;
					}
				}
			}

		}
		// Reached when no pattern matched or no target in the matched row gave an intent.
		PackageLookup appSearchAndKeywords = new PackageLookup(); // 应用检索
		// A few spoken names are rewritten so the lookup can find them, e.g. "QQ" becomes "手机QQ".
		if (request.equals("播放器")) {
			request = "player播放器";
		}

		if (request.equals("QQ")) {
			request = "手机QQ";
		}
		if (request.equals("新浪微博")) {
			request = "微博";
		}
		getContext();
		// 根据应用名找到对应的包名
		if (appSearchAndKeywords.lookup(request)) {
			sessionStore.saveOrders("CommandOpenAppAndWeb", request, getCommandInfo().getContent());
			packageName = appSearchAndKeywords.getPackageName();
			try {
				intent = pm.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					getContext().startActivity(intent);
				} else {
					gotoMain();
				}
				return null;
			} catch (Exception e) {
				// If the launch throws, a camera request still gets the still-image camera action;
				// anything else goes to the main screen.
				if (request.equals("相机") || request.equals("照相机")) {
					Intent cameraIntent = new Intent();
					cameraIntent.setAction("android.media.action.STILL_IMAGE_CAMERA");
					cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(cameraIntent);
					return null;
				}
				else {
					gotoMain();
					return null;
				}

			}

		} else {
			// 查找应用名对应的网址
			UrlResolver appSearchKeywords = new UrlResolver();
			String packageSite = appSearchKeywords.resolve(request);
			if (packageSite != null) {
				Uri uri = Uri.parse(packageSite);
				Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
				// FLAG_ACTIVITY_NEW_TASK is needed because the context starting the viewer may not
				// be an Activity.
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent2);
				return null;
			}
		}
		gotoMain();
		return null;

	}
	
}
