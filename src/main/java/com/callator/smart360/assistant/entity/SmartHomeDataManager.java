package com.callator.smart360.assistant.entity;

import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.smarthome.SBRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前小智的房间和设备，由AssiBaseActivity根据引擎的房间、设备结果记下（智能家居界面查询后
 * 记下其中有名字的房间）。
 */
public class SmartHomeDataManager {

	private static SmartHomeDataManager instance = new SmartHomeDataManager();

	/** 已添加的房间 */
	private ArrayList<SBRoom> mAddedRooms = null;
	/** 所有房间里的设备 */
	private List<SBDevice> mDevices = new ArrayList<SBDevice>();

	private SmartHomeDataManager() {
	}

	public static SmartHomeDataManager getInstance() {
		return instance;
	}

	public synchronized ArrayList<SBRoom> getAddedRoom() {
		return mAddedRooms;
	}

	public synchronized void setAddedRoom(ArrayList<SBRoom> rooms) {
		mAddedRooms = rooms;
	}

	public synchronized void setDevices(List<SBDevice> devices) {
		mDevices = devices == null ? new ArrayList<SBDevice>() : new ArrayList<SBDevice>(devices);
	}

	/**
	 * 房间的控制器序列号，没有时为null
	 */
	public String getProByRoomId(String roomId, List<SBRoom> rooms) {
		if (roomId != null && rooms != null) {
			for (SBRoom room : rooms) {
				if (roomId.equals(room.mRoomId)) {
					return room.mProId;
				}
			}
		}
		return null;
	}

	/**
	 * 有控制器（博联遥控器）的房间，返回新的列表
	 */
	public ArrayList<SBRoom> getContainRmProRoom(List<SBRoom> rooms) {
		ArrayList<SBRoom> proRooms = new ArrayList<SBRoom>();
		if (rooms != null) {
			for (SBRoom room : rooms) {
				if (room.mProId != null && room.mProId.length() > 0) {
					proRooms.add(room);
				}
			}
		}
		return proRooms;
	}

	/**
	 * 已添加的房间里有没有可控制射频设备的控制器
	 */
	public synchronized boolean isContainRFController() {
		return !getContainRmProRoom(mAddedRooms).isEmpty();
	}

	/**
	 * 房间里的控制器：红卫星（"DEV_TYPE"为redstar）或wifi一键妙控器（"DEV_TYPE"为pro），
	 * "CONTROLLER_ID"为控制器ID；房间里没有控制器时map为空
	 */
	public synchronized Map<String, String> getControllerTypeAndIdByRoomId(String roomId) {
		Map<String, String> map = new HashMap<String, String>();
		for (SBDevice dev : mDevices) {
			if (roomId == null || !roomId.equals(dev.mRoomID) || dev.mDevInfo == null) {
				continue;
			}
			if ("redstar".equalsIgnoreCase(dev.mDevInfo.mType)) {
				map.put("DEV_TYPE", "redstar");
			} else if ("wifi".equalsIgnoreCase(dev.mDevInfo.mType) && "pro".equalsIgnoreCase(dev.mDevInfo.mDevType)) {
				map.put("DEV_TYPE", "pro");
			} else {
				continue;
			}
			map.put("CONTROLLER_ID", dev.mDevInfo.mDevID);
			break;
		}
		return map;
	}

	/**
	 * 房间里的设备，返回新的列表
	 */
	public synchronized List<SBDevice> getDevicesByRoomId(String roomId) {
		List<SBDevice> devices = new ArrayList<SBDevice>();
		for (SBDevice dev : mDevices) {
			if (roomId != null && roomId.equals(dev.mRoomID) && dev.mDevInfo != null) {
				devices.add(dev);
			}
		}
		return devices;
	}

	/**
	 * 房间名，找不到时为null
	 */
	public synchronized String getRoomName(String roomId) {
		if (mAddedRooms != null && roomId != null) {
			for (SBRoom room : mAddedRooms) {
				if (roomId.equals(room.mRoomId)) {
					return room.mRoomName;
				}
			}
		}
		return null;
	}
}
