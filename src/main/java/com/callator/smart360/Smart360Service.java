package com.callator.smart360;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.callator.smart360.model.msg.MessageBiz;
import com.callator.smart360.model.service.ServiceBannerPkg;
import com.callator.smart360.model.service.ServiceMainItemPkg;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.o2o.talker.SmackHelper;
import com.callator.smart360.o2o.talker.SmackPostMan;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台服务。持有推送来的首页广告和首页分类，首页有推送数据时优先显示它们而不查询网络。
 * 保持XMPP连接并接收通知：推送给登录用户的消息记为他的新消息，并发出BROADCAST_ACTION_PUSH_MESSAGE广播。
 */
public class Smart360Service extends Service implements Handler.Callback {

	/** 推送的广告，没有时为null */
	public static ServiceBannerPkg pushBannerPkg = null;
	/** 推送的首页分类，没有时为空列表 */
	public static ArrayList<ServiceMainItemPkg> pushHomePageList = new ArrayList<ServiceMainItemPkg>();

	@Override
	public void onCreate() {
		super.onCreate();
		SmackHelper.getHelper();
		SmackPostMan.getInstance().setNotificationHandler(new Handler(Looper.getMainLooper(), this));
	}

	@Override
	public void onDestroy() {
		SmackPostMan.getInstance().clearNotificationHandler();
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			if (msg.what == SmackPostMan.MESSAGE_ON_XMPP_MSG) {
				JSONObject pkg = new JSONObject(String.valueOf(msg.obj));
				JSONObject content = pkg.optJSONObject("content");
				// 推送写明了它的用户：换了账号后，上一个账号的连接送来的推送不算作当前用户的新消息
				if (pkg.optString("pkgType").startsWith("[PushMessage]") && content != null
						&& content.optInt("userId") == UserEntity.getInstance().getUserId()) {
					MessageBiz.getInstance().addNewMessage();
					sendBroadcast(new Intent("BROADCAST_ACTION_PUSH_MESSAGE").setPackage(getPackageName()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
