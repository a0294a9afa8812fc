/*
 * Same Baidu location flow as AutoLocate, but with a choice of continuous mode. setLocate(true)
 * asks for a fix every 1000 ms with the cache enabled, and setLocate(false) leaves those options
 * unset. LocateData stores each non-null fix; if an ILocateComplete is set, it gets the fix and a
 * validity flag, and the client is stopped and unregistered. startAlwaysLocate and startLcate post
 * a start message to mHandler from a new thread, with the continuous flag in its Bundle. A null
 * fix is dropped without a retry.
 */
package com.callator.voiceassistant.map.locate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.callator.voiceassistant.map.util.LogUtil;

public class Locate {

	private static final int MESSAGE_WHAT_START_LOCATE = 1;

	private ILocateComplete mLocComplete = null;

	private LocationReceiver mBDLocationListenerImpl;

	public LocationClient mLocClient = null;

	private LocationClientOption mLocOption = null;

	private Context mContext;

	private Handler mHandler = new LocateHandler(this);
	
	public Locate(Context context) {
		mContext = context;

		// Built here, and again in setLocate if it is ever null, so the registration and the
		// null-checked unregister in destoryLocate use the same instance.
		mBDLocationListenerImpl = new LocationReceiver();
	}
	
	/**
	 * 使定位功能停止、不重复使用stop，否则会出现异常
	 * 
	 * @param locClient
	 */
	public void destoryLocate(LocationClient locClient) {
		if (locClient != null) {
			if (locClient.isStarted()) {
				locClient.stop();
			}
			if (mBDLocationListenerImpl != null) {
				locClient.unRegisterLocationListener(mBDLocationListenerImpl);
			}
		}
	}

	public LocationClient getLocClient() {
		return mLocClient;
	}

	/**
	 * 判断定位信息是否有效
	 * 
	 * @param bdLocation
	 * @return 定位信息是否有效
	 */
	public boolean isLocateSuccess(BDLocation bdLocation) {

		// 定位返回结果类型
		int type = bdLocation.getLocType();
		// 经度
		double longitude = bdLocation.getLongitude();
		// 纬度
		double latitude = bdLocation.getLatitude();

		// 定位失败的结果类型或无效经纬度
		if ((type == 62)
				|| (type == 63)
				|| (type == 67)
				|| ((type >= 162) && (type <= 167))
				|| (longitude == 0) || (latitude == 0)) {
			LogUtil.e("LocateData isLocateSuccess 定位失败，请重新定位");
			return false;
		}

		return true;
	}

	public void setLocClient(LocationClient locClient) {
		mLocClient = locClient;
	}

	/**
	 * 初始化
	 * 
	 * @param isContinuousLocate
	 *            是否为持续定位
	 */
	public void setLocate(boolean isContinuousLocate) {

		try {
			if (mBDLocationListenerImpl == null) {
				mBDLocationListenerImpl = new LocationReceiver();
			}

			// 声明LocationClient类
			mLocClient = new LocationClient(mContext);
			setLocClient(mLocClient);

			// 注册BDLocationListener监听函数
			mLocClient.registerLocationListener(mBDLocationListenerImpl);

			mLocOption = new LocationClientOption();// 声明LocationClientOption对象

			// 设置定位sdk版本号
			mLocOption.setServiceName("com.baidu.location.service_v2.9");

			// 设置是否打开Gps定位
			mLocOption.setOpenGps(true);
			// 设置定位坐标系类型
			mLocOption.setCoorType("bd09ll");
			// 设置定位优先级
			mLocOption.setPriority(2);
			// 支持addr：带有地址信息,all：带有地址信息和周边poi信息
			mLocOption.setAddrType("all");

			// 设置定位服务的间隔时间
			if (isContinuousLocate) {
				// One fix per second. In single-shot mode neither the interval nor the cache
				// option is set, so the option's defaults apply.
				mLocOption.setScanSpan(1000);
				// 启用缓存定位
				mLocOption.disableCache(false);
			}

			mLocClient.setLocOption(mLocOption);// 向LocationClient对象设置LocationClientOption

			mLocClient.start();// 调用此方法开始定位
			mLocClient.requestLocation();// 请求定位
		} catch (Exception e) {

		}
	}
	
	public void setLocateComplete(ILocateComplete locComplete) {
		mLocComplete = locComplete;
	}

	/**
	 * 持续定位开关
	 * 
	 * @param state
	 *            是否开始持续定位
	 */
	public void startAlwaysLocate(boolean state) {
		new Thread(new LocateTask(state)).start();
	}

	public void startLcate() {
		startAlwaysLocate(false);
	}

	/**
	 * 定位结果回调
	 */
	private final class LocationReceiver implements BDLocationListener {

		@Override
		public final void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public final void onReceiveLocation(BDLocation bdLocation) {
			LogUtil.d("Locate BDLocationListener result.....");
			boolean isLocateSuccess = false;

			// 定位出错，直接返回
			if (bdLocation == null) {
				// Unlike AutoLocate, a null fix neither retries nor stops the client.
				return;
			}

			LocateData.setBDLocation(mContext, bdLocation);

			// 定位完成后通知客户端并停止定位
			if (mLocComplete != null) {
				// With no callback, the fix is stored but the client is not stopped, so in
				// continuous mode a fix keeps being saved every second.
				isLocateSuccess = isLocateSuccess(bdLocation);
				mLocComplete.locComplete(bdLocation, isLocateSuccess);

				// 立即停止定位
				destoryLocate(getLocClient());
			}
		}
	}

	public interface ILocateComplete {
		void locComplete(BDLocation bdLocation, boolean isSuccess);
	}

	private final class LocateTask implements Runnable {

		private boolean runLocate;

		public LocateTask(boolean runLocate) {
			this.runLocate = runLocate;
		}

		@Override
		public final void run() {
			Message msg = mHandler.obtainMessage();

			Bundle bundle = new Bundle();
			// The message carries the continuous flag under this key; runLocate is the state
			// passed to startAlwaysLocate, which is false for startLcate.
			bundle.putBoolean("EKEY_BOOL_LOCATE_ISRUNLOCATE", runLocate);
			msg.setData(bundle);

			msg.what = MESSAGE_WHAT_START_LOCATE;
			mHandler.sendMessage(msg);
		}
	}
}
