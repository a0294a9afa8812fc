/*
 * Opens an app or website the user names. Names that ConstantUtil.isOpenWeb accepts open the
 * default browser. Other names go to AppUtil, whose result map has a flag that selects opening the
 * single match, listing likely matches, or treating the name as a website. Website names are
 * either sent to the server with the full question or looked up with WebsiteLookup and shown
 * through startWidgtInfo. When nothing fits, operaNoAppName offers the full app list in the
 * WidgetApp widget.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.app.AppInfo;
import com.callator.base.app.AppUtil;
import com.callator.base.common.utl.LogManager;
import com.callator.base.contacts.ContactsUtil;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.ui.util.ConstantUtil;
import com.almefen.assistant.main.R;
import com.almefen.assistant.web.WebsiteLookup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandOpenAppAndWeb extends AbstractVoiceCommand {

	private String mAppName = "";
	private String mQuestion = "";
	/**
	 * Holds the context passed to the constructor; getContext returns it.
	 */
	private Context mContext;
	private static final String WIDGETAPP_KEY = "WidgetApp";
	private List<Object> mAppList;

	private Map<String, Object> mHashMap;

	public CommandOpenAppAndWeb(Context context, CommandArguments commandInfo) {
		super(context, commandInfo,"CommandOpenAppAndWeb");
		mQuestion = commandInfo.question;
		if (commandInfo != null && commandInfo.getArgument(0) != null) {
			mAppName = commandInfo.getArgument(0);
			commandInfo.getArgument(1);
		}
		this.mContext = context;
	}

	/**
	 * contactInfo must carry a "flag" string; "applist" is read only when the flag is not the
	 * not-exist flag.
	 */
	public void doSomethingbyFlag(Map<String, Object> contactInfo,
			String appName) {
		String tFlag = (String) contactInfo
				.get("flag");
		if (tFlag.equals(ContactsUtil.mContactsFlagNotExist)) {
			// 名称像网址时交给服务器处理，否则按网站名查找网址
			if (mAppName.contains("网") || mAppName.contains("网站")
					|| mAppName.contains("主页") || mAppName.contains("首页")) {
				sendToServer(mQuestion);
			} else {
				WebsiteLookup lookup = new WebsiteLookup();
				String url = lookup.findUrl(mAppName);
				if (url != null) {
					mHashMap = new HashMap<String, Object>();
					mHashMap.put("url", url);
					mHashMap.put("type", mAppName);
					this.startWidgtInfo(mAppName, url);
				} else {
					// The reply already explains the miss, so false skips the extra prompt and
					// only the list follows.
					sendAnswerSession("没有找到" + appName + ",请从下面列表中选择打开");
					operaNoAppName(false);
				}
			}
		} else {
			List<Object> contactList = (List<Object>) contactInfo
					.get("applist");
			if (contactList != null && contactList.size() > 0) {
				if (tFlag.equals(ContactsUtil.mContactsFlagExist)) {
					AppInfo appInfo = (AppInfo) contactList.get(0);
					// A non-zero result from openApp counts as failure; only the first entry of
					// the list is opened.
					if (AppUtil.openApp(mContext, appInfo.getmPackageName()) != 0) {
						sendAnswerSession("打开失败，请检查该应用是否存在");
					}
				} else if (tFlag.equals(ContactsUtil.mContactsFlagNotExistLike)) {
					sendAnswerSession("找到" + contactList.size()
							+ "个可能的应用,请从下面列表中选择打开");
					mHashMap = new HashMap<String, Object>();
					mHashMap.put("contactsList", contactList);
					sendWidget(WIDGETAPP_KEY, mHashMap);
				}
			} else {
				sendAnswerSession("没有找到" + appName + ",请从下面列表中选择打开");
				operaNoAppName(false);
			}
		}
	}

	@Override
	public IVoiceCommand execute() {
		// A null or blank name skips the lookup and lists all apps with a prompt asking which one
		// to open.
		if (mAppName != null && mAppName.trim().length() > 0) {
			if (ConstantUtil.isOpenWeb(mAppName)) {
				if (!AppUtil.openDefaultWebByPackageName(mContext)) {
					sendAnswerSession("没有找到" + mAppName + ",请从下面列表中选择打开");
					operaNoAppName(false);
				}
			} else {
				operaByContactsName(mAppName);
			}
		} else {
			operaNoAppName(true);
		}
		return null;
	}

	public Context getContext() {
		return mContext;
	}

	public void operaByContactsName(String appName) {
		Map<String, Object> contactInfo = null;
		try {
			// An exception is logged and treated like a null result, which sends the name down the
			// website path.
			contactInfo = AppUtil.getPackageNameByAppName(appName,
					getContext());
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}
		if (contactInfo != null) {
			doSomethingbyFlag(contactInfo, appName);
		} else {
			if (mAppName.contains("网") || mAppName.contains("网站")
					|| mAppName.contains("主页") || mAppName.contains("首页")) {
				sendToServer(mQuestion);
			} else {
				WebsiteLookup lookup = new WebsiteLookup();
				String url = lookup.findUrl(mAppName);
				if (url != null) {
					mHashMap = new HashMap<String, Object>();
					mHashMap.put("url", url);
					mHashMap.put("type", mAppName);
					this.startWidgtInfo(mAppName, url);
				} else {
					// On this path an unknown name gets only the appIsNuLL_open message and no app
					// list.
					sendAnswerSession(
							getContext().getResources().getString(
									R.string.appIsNuLL_open));
				}
			}
		}
	}

	public void operaNoAppName(boolean bConfirm) {
		try {
			// An exception leaves mAppList unchanged, which is null on the first call and leads to
			// the appIsNuLL_open reply.
			mAppList = AppUtil.getAllAPPList(getContext());
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}
		if (mAppList != null && mAppList.size() > 0) {
			if (bConfirm)
				sendAnswerSession("你还没说打开啥应用呢，请选择");
			mHashMap = new HashMap<String, Object>();
			mHashMap.put("contactsList", mAppList);
			sendWidget(WIDGETAPP_KEY, mHashMap);
		} else {
			sendAnswerSession(getContext().getResources().getString(
					R.string.appIsNuLL_open));
		}
	}
}
