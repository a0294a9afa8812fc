package com.almefen.assistant.main.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The app's WeChat link (sharing to WeChat), made once per process.
 */
public class WxApiHelper {

	static final String APP_ID = "YOUR_WX_APP_ID";
	private static WxApiHelper sInstance;
	private final IWXAPI mApi;

	private WxApiHelper(Context context) {
		mApi = WXAPIFactory.createWXAPI(context, APP_ID);
	}

	public static synchronized WxApiHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WxApiHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	/** Registers the app with WeChat; false when WeChat is not there. */
	public boolean register() {
		return mApi.registerApp(APP_ID);
	}
}
