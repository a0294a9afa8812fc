package com.callator.smart360.assistant.common;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.util.LogMgr;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 小智界面的工具方法
 */
public class AssiUtils {

	private static final String LOGTAG = "[AssiUtils]";

	/** 添加按钮的设备类型 */
	public static final String DEV_TYPE_ADD = "0";

	private static final String[] WEEK_NAMES = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private static AssiUtils instance = new AssiUtils();

	/** 设备类型对应的图标 */
	private Map<String, Integer> mDevImgs = new HashMap<String, Integer>();

	private long mLastClickTime = 0;

	private AssiUtils() {
		mDevImgs.put("空调", R.drawable.ba_main_smart_icon_air);
		mDevImgs.put("电视", R.drawable.ba_main_smart_icon_tv);
		mDevImgs.put("机顶盒", R.drawable.ba_main_smart_icon_stb);
		mDevImgs.put("风扇", R.drawable.ba_main_smart_icon_fan);
		mDevImgs.put("灯", R.drawable.ba_main_smart_icon_light);
		mDevImgs.put("插座", R.drawable.ba_main_smart_icon_plug);
		mDevImgs.put("小K插座", R.drawable.ba_main_smart_icon_plug);
		mDevImgs.put("红卫星", R.drawable.ba_main_smart_icon_satellite);
		mDevImgs.put("pro", R.drawable.ba_main_smart_icon_pro);
	}

	public static AssiUtils getInstance() {
		return instance;
	}

	public static int getScreenWidthPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static class Phone {
		public static WifiManager getWifiManager(Context context) {
			return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		}
	}

	/**
	 * 参数都不为空串时为true
	 */
	public boolean checkParamIsValid(String... params) {
		for (String param : params) {
			if (param == null || param.length() <= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 按房间ID分组，保持设备的先后顺序
	 */
	public Map<String, List<SBDevice>> categorySBDevByRoomId(List<SBDevice> devices) {
		Map<String, List<SBDevice>> map = new LinkedHashMap<String, List<SBDevice>>();
		if (devices != null) {
			for (SBDevice dev : devices) {
				List<SBDevice> list = map.get(dev.mRoomID);
				if (list == null) {
					list = new ArrayList<SBDevice>();
					map.put(dev.mRoomID, list);
				}
				list.add(dev);
			}
		}
		return map;
	}

	/**
	 * 房间设备列表最后的“添加”按钮
	 */
	public SBDevice getAddIconByRoomId(String roomId) {
		SBDevice dev = new SBDevice();
		dev.mRoomID = roomId;
		dev.mDevInfo = new SBDeviceInfo();
		dev.mDevInfo.mDevType = DEV_TYPE_ADD;
		dev.mDevInfo.mType = "";
		dev.mDevInfo.mDevName = "添加";
		return dev;
	}

	/**
	 * 设备类型的图标，没有时为-1
	 */
	public int getDevImgByType(String devType) {
		Integer id = devType == null ? null : mDevImgs.get(devType);
		return id == null ? -1 : id;
	}

	public List<String> getHourList() {
		return getNumberList(24);
	}

	public List<String> getMinuteList() {
		return getNumberList(60);
	}

	private List<String> getNumberList(int count) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			list.add(String.format("%02d", i));
		}
		return list;
	}

	/**
	 * 把"1#@3"（1为周一，7为周日）转成显示的文字
	 */
	public String getWeekByWeekID(String weekIds) {
		if (weekIds == null || weekIds.length() == 0) {
			return "仅一次";
		}
		String[] ids = weekIds.split("#@");
		if (ids.length == 7) {
			return "每天";
		}
		if ("1#@2#@3#@4#@5".equals(weekIds)) {
			return "工作日";
		}
		if ("6#@7".equals(weekIds)) {
			return "周末";
		}
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			try {
				int index = Integer.parseInt(id.trim());
				if (index >= 1 && index <= 7) {
					if (sb.length() > 0) {
						sb.append(" ");
					}
					sb.append(WEEK_NAMES[index - 1]);
				}
			} catch (NumberFormatException e) {
				LogMgr.getInstance().e(LOGTAG, "getWeekByWeekID wrong id " + id);
			}
		}
		return sb.toString();
	}

	/**
	 * 500毫秒内的第二次点击为true
	 */
	public synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean isFast = time - mLastClickTime < 500;
		mLastClickTime = time;
		return isFast;
	}

	/**
	 * 设为默认小智
	 */
	public void setDefaultBox(SBBoxInfo boxInfo) {
		if (boxInfo != null && checkParamIsValid(boxInfo.mSn)) {
			LogMgr.getInstance().i(LOGTAG, "setDefaultBox " + boxInfo.mSn);
			AssistantServiceUtils.BoxEngineSetDefaultBox(boxInfo.mSn);
		}
	}

	/**
	 * 从列表中选默认小智：第一个在线的，都不在线时第一个
	 */
	public void setDefaultBox(List<SBBoxInfo> boxInfos) {
		if (boxInfos == null || boxInfos.isEmpty()) {
			LogMgr.getInstance().e(LOGTAG, "setDefaultBox no box");
			return;
		}
		SBBoxInfo selBox = boxInfos.get(0);
		for (SBBoxInfo info : boxInfos) {
			if (info.mIsOnline) {
				selBox = info;
				break;
			}
		}
		setDefaultBox(selBox);
	}
}
