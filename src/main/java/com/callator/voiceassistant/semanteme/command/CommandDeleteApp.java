/*
 * Uninstalls the app named in argument 0, or shows an app list widget in delete mode so the user
 * can pick one. execute sends a named request to operaByContactsName, which gets a result map from
 * AppUtil; doSomethingbyFlag then reads its "flag" and "applist" entries. An exact match
 * uninstalls the first app, a fuzzy match lists the candidates, and no match falls back to
 * operaNoAppName with all apps. Both widget paths use the WidgetApp key, with the list under
 * "contactsList" and "isDelete" set to true.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.app.AppInfo;
import com.callator.base.app.AppUtil;
import com.callator.base.common.utl.LogManager;
import com.callator.base.contacts.ContactsUtil;
import com.callator.base.inf.parse.IVoiceCommand;
import com.almefen.assistant.main.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDeleteApp extends AbstractVoiceCommand {
	private String mAppName = "";
	private List<Object> mAppList;
	private static final String WIDGETAPP_KEY = "WidgetApp";
	private Context mContext;
	private Map<String, Object> mHashMap;
	 

	public CommandDeleteApp(Context mContext, CommandArguments args) {
		super(mContext, args,"CommandDeleteApp");
		if (args != null) {
			if (args.getArgument(0) != null)
				mAppName = args.getArgument(0);
		}
		this.mContext = mContext;

	}

	@Override
	public IVoiceCommand execute() {
		if (mAppName != null && mAppName.trim().length() > 0) {
			operaByContactsName(mAppName);
		} else
			operaNoAppName(true); // 没有应用名字

		return null;
	}

	/**
	 * 通过应用名进行查询
	 * 
	 * @param appname
	 */
	public void operaByContactsName(String appname) {
		Map<String, Object> allAppList = null;
		try {
			// A lookup exception is logged and leaves the map null, which is answered with the
			// app-not-found string resource.
			allAppList = AppUtil.getPackageNameByAppName(appname, getContext());
		} catch (Exception e) {
            LogManager.printStackTrace(e);
		}
		if (allAppList != null) {
			Map<String, Object> contactsjson = allAppList;
			doSomethingbyFlag(contactsjson, appname);
		} else
			sendAnswerSession(getContext().getResources().getString(R.string.appIsNuLL_open));
	}

	/**
	 * 根据传回的应用解析后进行判断
	 * 
	 * @param allAppList
	 * @param name
	 */
	public void doSomethingbyFlag(Map<String, Object> allAppList, String name) {
		Map<String, Object> appdatalist = allAppList;
		String flag = (String) appdatalist.get("flag");
		// 如果找不到
		if (flag.equals(ContactsUtil.mContactsFlagNotExist)) {

			sendAnswerSession("没有找到" + name+",请从下面列表中选择卸载");
			// false suppresses the prompt in operaNoAppName, because a not-found answer was just
			// sent.
			operaNoAppName(false);
		} else {
			List<AppInfo> applist = (List<AppInfo>) appdatalist.get("applist");// 获取第一个相似应用列表
			if(applist==null || applist.size() <=0 ){
				sendAnswerSession("没有找到" + name+",请从下面列表中选择打开");
				operaNoAppName(false);
				return;
			}
			// A flag that matches neither the exact nor the fuzzy constant sends no reply and no
			// widget.
			if (flag.equals(ContactsUtil.mContactsFlagExist)) {
                AppUtil.uninstallAPK(applist.get(0).getmPackageName(), getContext());
            } else if(flag.equals(ContactsUtil.mContactsFlagNotExistLike)){
                sendAnswerSession("找到"+applist.size()+"个可能的应用,请从下面列表中选择卸载");
                mHashMap = new HashMap<String, Object>();
                mHashMap.put("contactsList", applist);
                mHashMap.put("isDelete", true);
                sendWidget(WIDGETAPP_KEY, mHashMap);
            }
		}
	}

	/**
	 * 处理没有名字的情况
	 */
	public void operaNoAppName(boolean firstFlag) {
		try {
			// 获取应用列表
			mAppList = AppUtil.getAllAPPList(getContext());
		} catch (Exception e) {
            LogManager.printStackTrace(e);
		}
		// If listing fails or finds no apps, the app-not-found string resource is sent instead of
		// a widget.
		if (mAppList != null && mAppList.size() > 0) {
			if (firstFlag) {
				sendAnswerSession("你还没说卸载啥应用呢，请从下面列表中选择吧");
			}
			// 删除应用小部件
			mHashMap = new HashMap<String, Object>();
			mHashMap.put("contactsList", mAppList);
			mHashMap.put("isDelete", true);
			sendWidget(WIDGETAPP_KEY, mHashMap);
		} else
			sendAnswerSession(getContext().getResources().getString(R.string.appIsNuLL_open));
	}

	public Context getContext() {
		return mContext;
	}

}
