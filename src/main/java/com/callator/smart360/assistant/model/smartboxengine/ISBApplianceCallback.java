package com.callator.smart360.assistant.model.smartboxengine;

import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.smarthome.SBBrandAccountInfo;
import com.callator.smart360.assistant.smarthome.SBProFunction;
import com.callator.smart360.assistant.smarthome.SBRoom;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;

import java.util.ArrayList;

/**
 * 智能家居（大家电）结果回调。errCode为0表示成功。回调来自引擎线程。
 */
public interface ISBApplianceCallback {

	/* 红外设备品牌 */
	void onInfraredGetBrand(long errCode, ArrayList<String> brands);

	/* 指定厂商找型开始 */
	void onInfraredStartExactMatch(long errCode, String brand, int curIndex, int total);

	/* 指定厂商找型中 */
	void onInfraredExactMatch(long errCode, String devType, int curIndex, int total);

	/* 找型结果 */
	void onInfraredExactMatchWrongRight(long errCode, boolean isMatched, String cmdName, String devName,
			int curIndex, int total);

	/* 红外码下载到盒子的结果 */
	void onInfraredBoxDownlaodRst(long errCode);

	/* 搜索型号 */
	void onInfraredModelSearch(long errCode, ArrayList<String> models);

	/* 确认型号 */
	void onInfraredModelConfirm(long errCode);

	void onRegisterWifiDone(long errCode, String errMsg);

	void onUnRegisterDone(long errCode, String errMsg);

	void onAddRoomDone(long errCode);

	void onRemoveRoomDone(long errCode);

	void onRenameRoomDone(long errCode);

	void onChangeDevRoomDone(long errCode);

	void onSetBrandAccountDone(long errCode);

	void onRegisterRedstarDone(long errCode);

	void onSetNormalChannelDone(long errCode);

	void onSetDevPlugDone(long errCode);

	void onSetProStudyResult(long errCode);

	void onInfraredConfig(long errCode);

	/* 注册红外设备 */
	void onRegisterInfraredDone(long errCode, SBDevice device);

	/* 注册RF设备 */
	void onRegisterRfDone(long errCode, SBDevice device);

	/* 查询房间和设备 */
	void onQueryRoomDone(long errCode, ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices);

	/* 学习一个按键：按键名和学到的红外码 */
	void onProStudy(long errCode, String functionName, String functionCode);

	/* 设备的按键学习结果 */
	void onGetProStudyResult(long errCode, ArrayList<SBProFunction> functions);

	/* 房间更新 */
	void onUpdateRoom(long errCode, ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices);

	/* 设备更新 */
	void onUpdateDevice(long errCode, ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices);

	/* 已注册厂商账户 */
	void onGetRegedBrandInfo(long errCode, ArrayList<SBBrandAccountInfo> accounts);

	/* 房间列表 */
	void onGetRoomListDone(long errCode, ArrayList<SBRoom> rooms);

	/* 设备控制指令 */
	void onGetControlCmdDone(long errCode, ArrayList<String> cmds);

	/* 支持的所有设备 */
	void onGetDeviceListDone(long errCode, ArrayList<SBDeviceInfo> devices);

	/* 指定类型的设备 */
	void onGetSpecDeviceListDone(long errCode, ArrayList<SBDeviceInfo> devices);

	/* 未注册的设备 */
	void onGetUnregDevDone(long errCode, ArrayList<SBDeviceInfo> devices, boolean isNeedPwd);

	/* 某一厂商账户 */
	void onGetSpecBrandInfo(long errCode, SBBrandAccountInfo account);

	/* 查询情景模式 */
	void onQuerySceneMode(long errCode, ArrayList<SBSceneInfo> scenes);

	/* 配置情景模式 */
	void onSetSceneMode(long errCode, ArrayList<SBSceneInfo> scenes);
}
