/*
 * Runs a Baidu LocationClient that reports through an inner listener, and setLocate builds and
 * starts the client. LocateData saves each fix. When a completion callback is set, the fix is
 * judged valid or not, passed to the callback, and the client is then stopped and unhooked.
 * startLocate only posts a start message to mHandler from a new thread, and a null fix triggers
 * that again. The success check mirrors the one in LocateData, so the callback's flag and what
 * gets stored agree.
 */
package com.callator.voiceassistant.map.locate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.callator.voiceassistant.map.util.LogUtil;

public class AutoLocate {

	private static final int MESSAGE_WHAT_START_LOCATE = 1;

	private IAutoLocateComplete mLocComplete = null;

	/**
	 * Created once with the object, so destoryLocate unregisters exactly the instance that
	 * setLocate registered.
	 */
	private AutoLocationReceiver mBDLocationListenerImpl = new AutoLocationReceiver();

	public LocationClient mLocClient = null;

	private LocationClientOption mLocOption = null;

	private Context mContext;

	private Handler mHandler = new AutoLocateHandler(this);
	
	public AutoLocate(Context context) {
		mContext = context;
	}
	
	/**
	 * 使定位功能停止，不能重复使用stop，否则会出现异常
	 * 
	 * @param locClient
	 */
	public void destoryLocate(LocationClient locClient) {
		if (locClient != null) {
			// stop is guarded by isStarted because a second stop on the same client must not
			// happen; the listener is unregistered either way.
			if (locClient.isStarted()) {
				locClient.stop();
				LogUtil.d("Locate mLocClient stop...");
			}
			locClient.unRegisterLocationListener(mBDLocationListenerImpl);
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
			// Any of the listed result types, or a coordinate of exactly 0, counts as failure; for
			// example, a fix with latitude 31.2 and longitude 0 returns false.
			LogUtil.e("AutoLocate isLocateSuccess 定位失败，请重新定位");
			return false;
		}

		return true;
	}

	public void setLocClient(LocationClient locClient) {
		mLocClient = locClient;
	}

	/**
	 * 初始化
	 */
	public void setLocate() {
		LogUtil.e("Locate setLocate");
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
		mLocOption.setScanSpan(10 * 60 * 1000);
		// 启用缓存定位
		mLocOption.disableCache(false);

		// The interval set above is 10 * 60 * 1000 = 600000 ms, ten minutes between fixes while
		// the client keeps running.
		mLocClient.setLocOption(mLocOption);// 向LocationClient对象设置LocationClientOption

		// The options are set before start, so the client starts with them; requestLocation then
		// asks for a fix straight away.
		mLocClient.start();// 调用此方法开始定位
		mLocClient.requestLocation();// 请求定位
	}
	
	public void setLocateComplete(IAutoLocateComplete locComplete) {
		mLocComplete = locComplete;
	}

	/**
	 * 开始定位
	 */
	public void startLocate() {
		new Thread(new AutoLocateTask()).start();
	}
	
	private final class AutoLocateTask implements Runnable {
		@Override
		public final void run() {
			Message msg = mHandler.obtainMessage();
			msg.what = MESSAGE_WHAT_START_LOCATE;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 定位结果回调
	 */
	private final class AutoLocationReceiver implements
			BDLocationListener {

		@Override
		public final void onReceivePoi(BDLocation poiLocation) {
			
		}

		@Override
		public final void onReceiveLocation(BDLocation bdLocation) {
			LogUtil.d("AutoLocate BDLocationListener result.....");
			boolean isLocateSuccess = false;

			// 定位出错，重新定位
			if (bdLocation == null) {
				// A null result goes back through the start-message path and saves nothing.
				startLocate();
				
				return;
			}

			LocateData.setBDLocation(mContext, bdLocation);
			
			// 定位完成后通知客户端并停止定位
			if (mLocComplete != null) {
				// With no callback set, the fix is still saved, but the client is left running at
				// its ten-minute interval.
				isLocateSuccess = isLocateSuccess(bdLocation);
				mLocComplete.locComplete(bdLocation, isLocateSuccess);
				
				// 立即停止定位
				destoryLocate(getLocClient());
			}
		}
	}

	public interface IAutoLocateComplete {
		void locComplete(BDLocation bdLocation, boolean isSuccess);
	}
}
