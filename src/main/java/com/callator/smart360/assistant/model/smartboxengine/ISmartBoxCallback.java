package com.callator.smart360.assistant.model.smartboxengine;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBRemindInfo;
import com.callator.smart360.assistant.devicemanager.SBVersionInfo;
import com.callator.smart360.assistant.devicemanager.SBWifiInfo;

import java.util.ArrayList;

/**
 * 设备管理结果回调。errCode为0表示成功。回调来自引擎线程。
 */
public interface ISmartBoxCallback {

	/* 绑定 */
	void onBindDone(long errCode, String clsv);

	/* 解绑 */
	void onUnbindDone(long errCode, String clsv);

	/* 设置设备参数 */
	void onSetDeviceParam(long errCode, String clsv);

	/* 小助手上线 */
	void onAssistantOnlineDone(long errCode, String clsv);

	/* 小助手下线 */
	void onAssistantOfflineDone(long errCode, String clsv);

	/* 设置默认设备 */
	void onSetDefaultDevice(long errCode, String clsv);

	/* 配置设备wifi */
	void onSetDeviceWlan(long errCode, String clsv);

	/* 更新提醒备忘 */
	void onUpdateRemindMemo(long errCode, String clsv);

	/* 删除提醒备忘 */
	void onDeleteRemindMemo(long errCode, String clsv);

	/* 版本过低 */
	void onVersionLow();

	/* 绑定设备列表 */
	void onBoxList(long errCode, ArrayList<SBBoxInfo> boxList);

	/* 设备上下线 */
	void onOnOffLine(SBBoxInfo boxInfo);

	/* 设备版本信息 */
	void onGetVersionInfoDone(long errCode, SBVersionInfo versionInfo);

	/* 设备周围的wifi信息 */
	void onGetDeviceWifiInfo(long errCode, ArrayList<SBWifiInfo> wifiInfos);

	/* 所有提醒备忘 */
	void onGetAllRemindMemos(long errCode, ArrayList<SBRemindInfo> remindInfos);
}
