package com.callator.smart360;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.callator.smart360.model.service.ServiceBannerPkg;
import com.callator.smart360.model.service.ServiceMainItemPkg;

import java.util.ArrayList;

/**
 * 后台服务。持有推送来的首页广告和首页分类，首页有推送数据时优先显示它们而不查询网络。
 */
public class Smart360Service extends Service {

	/** 推送的广告，没有时为null */
	public static ServiceBannerPkg pushBannerPkg = null;
	/** 推送的首页分类，没有时为空列表 */
	public static ArrayList<ServiceMainItemPkg> pushHomePageList = new ArrayList<ServiceMainItemPkg>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
