package com.callator.smart360.assistant.common;

import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面列表的默认数据
 */
public class AdapterDataUtils {

	/** 情景模式：类型、名称、开始时间、结束时间、执行日 */
	private static final String[][] SCENES = {
			{ "wake_up", "起床模式", "07:00", "07:30", "1#@2#@3#@4#@5" },
			{ "sleep", "睡觉模式", "22:00", "23:00", "1#@2#@3#@4#@5#@6#@7" },
			{ "come_home", "回家模式", "18:00", "19:00", "1#@2#@3#@4#@5" },
			{ "leave_home", "离家模式", "08:00", "09:00", "1#@2#@3#@4#@5" } };

	/**
	 * 四种默认的情景模式，每次返回新的对象
	 */
	public static List<SBSceneInfo> getSceneModelList() {
		List<SBSceneInfo> list = new ArrayList<SBSceneInfo>();
		for (String[] scene : SCENES) {
			SBSceneInfo info = new SBSceneInfo();
			info.mSceneType = scene[0];
			info.mSceneName = scene[1];
			info.mStartTime = scene[2];
			info.mEndTime = scene[3];
			info.mExecuteDays = scene[4];
			list.add(info);
		}
		return list;
	}

	/**
	 * 房间里新加的红卫星
	 */
	public static SBDevice getRedSatellite(String roomId) {
		SBDevice dev = new SBDevice();
		dev.mRoomID = roomId;
		dev.mDevInfo = new SBDeviceInfo();
		dev.mDevInfo.mDevName = "红卫星";
		dev.mDevInfo.mDevType = "红卫星";
		dev.mDevInfo.mType = "redstar";
		return dev;
	}
}
