package com.callator.smart360.assistant.model;

import android.content.Intent;
import android.os.Bundle;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBRemindInfo;
import com.callator.smart360.assistant.devicemanager.SBVersionInfo;
import com.callator.smart360.assistant.devicemanager.SBWifiInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.model.smartboxengine.ISmartBoxCallback;
import com.callator.smart360.util.LogMgr;

import java.util.ArrayList;

/**
 * 设备管理结果监听：把引擎的结果包成Intent（action为AssiContacts.BoxAction中的事件）通知观察者，
 * 小智列表和默认小智记在BoxEntity里。
 */
public class BoxListener implements ISmartBoxCallback {

	private static final String LOGTAG = "[BoxListener]";

	/**
	 * 结果Intent："KEY_RESULT"为"KEY_RESULT_SUCC"（errCode为0）或"KEY_RESULT_FAIL"
	 */
	static Intent resultIntent(String action, long errCode) {
		Intent intent = new Intent(action);
		intent.putExtra("KEY_RESULT", errCode == 0 ? "KEY_RESULT_SUCC" : "KEY_RESULT_FAIL");
		return intent;
	}

	/**
	 * 通知注册了intent的action的观察者
	 */
	static void notifyUpLayer(Intent intent) {
		LogMgr.getInstance().i(LOGTAG, "notify " + intent.getAction());
		ObserverFactory.objectSubject().notifyChanged(intent, intent.getAction());
	}

	private void notifyResult(String action, long errCode, String clsv) {
		Intent intent = resultIntent(action, errCode);
		intent.putExtra("KEY_RESULT_MSG", clsv);
		notifyUpLayer(intent);
	}

	@Override
	public void onBindDone(long errCode, String clsv) {
		notifyResult(AssiContacts.BoxAction.RET_ASK_BIND_BOX, errCode, clsv);
	}

	@Override
	public void onUnbindDone(long errCode, String clsv) {
		notifyResult(AssiContacts.BoxAction.RET_ASK_UNBIND_BOX, errCode, clsv);
	}

	@Override
	public void onSetDeviceParam(long errCode, String clsv) {
		notifyResult(AssiContacts.BoxAction.RET_ASK_SET_BOX_PARAM, errCode, clsv);
	}

	@Override
	public void onAssistantOnlineDone(long errCode, String clsv) {
		notifyResult(AssiContacts.BoxAction.RET_ASK_ASSISTANT_ONLINE, errCode, clsv);
	}

	@Override
	public void onAssistantOfflineDone(long errCode, String clsv) {
		notifyResult(AssiContacts.BoxAction.RET_ASK_ASSISTANT_OFFLINE, errCode, clsv);
	}

	/**
	 * 成功时clsv为新的默认小智序列号
	 */
	@Override
	public void onSetDefaultDevice(long errCode, String clsv) {
		if (errCode == 0) {
			BoxEntity.getInstance().setSelBoxSN(clsv);
		}
		notifyResult(AssiContacts.BoxAction.RET_ASK_SWITCH_DEFAULT_BOX, errCode, clsv);
	}

	@Override
	public void onSetDeviceWlan(long errCode, String clsv) {
		notifyResult(AssiContacts.BoxAction.RET_ASK_SET_BOX_WLAN, errCode, clsv);
	}

	@Override
	public void onUpdateRemindMemo(long errCode, String clsv) {
		notifyResult(AssiContacts.BoxAction.RET_ASK_UPDATE_REMIND, errCode, clsv);
	}

	@Override
	public void onDeleteRemindMemo(long errCode, String clsv) {
		notifyResult(AssiContacts.BoxAction.RET_ASK_DELETE_REMIND, errCode, clsv);
	}

	@Override
	public void onVersionLow() {
		notifyUpLayer(new Intent(AssiContacts.BoxAction.RET_ASK_BOX_VERSION_LOW));
	}

	/**
	 * 成功时更新BoxEntity。选中的小智已不在列表中时改选第一个并设为默认，列表为空时清空选中；
	 * 然后广播NOTIRY_WHETHER_OF_BOX，首页据此显示小智入口。
	 */
	@Override
	public void onBoxList(long errCode, ArrayList<SBBoxInfo> boxList) {
		if (errCode == 0) {
			BoxEntity entity = BoxEntity.getInstance();
			entity.setBoxInfos(boxList);
			if (entity.getBoxBySN(entity.getSelBoxSN()) == null) {
				String selBoxSN = boxList.isEmpty() ? null : boxList.get(0).mSn;
				LogMgr.getInstance().i(LOGTAG, "onBoxList select box " + selBoxSN);
				entity.setSelBoxSN(selBoxSN);
				if (selBoxSN != null) {
					AssistantServiceUtils.BoxEngineSetDefaultBox(selBoxSN);
				}
			}
			Smart360Application.getInstance().sendBroadcast(
					new Intent(AssiContacts.AppAction.NOTIRY_WHETHER_OF_BOX));
		}
		notifyUpLayer(resultIntent(AssiContacts.BoxAction.RET_ASK_GET_BOX_LIST, errCode));
	}

	/**
	 * 更新BoxEntity中该小智的在线状态
	 */
	@Override
	public void onOnOffLine(SBBoxInfo boxInfo) {
		if (boxInfo != null) {
			SBBoxInfo info = BoxEntity.getInstance().getBoxBySN(boxInfo.mSn);
			if (info != null) {
				info.mIsOnline = boxInfo.mIsOnline;
			}
		}
		Intent intent = resultIntent(AssiContacts.BoxAction.RET_ASK_BOX_ON_OFF_LINE, 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_BOX_INFO", boxInfo);
		intent.putExtra("KEY_BUNDLE", bundle);
		notifyUpLayer(intent);
	}

	@Override
	public void onGetVersionInfoDone(long errCode, SBVersionInfo versionInfo) {
		Intent intent = resultIntent(AssiContacts.BoxAction.RET_ASK_GET_BOX_VERSION, errCode);
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_BOX_VERSION_INFO", versionInfo);
		intent.putExtra("KEY_BUNDLE", bundle);
		notifyUpLayer(intent);
	}

	@Override
	public void onGetDeviceWifiInfo(long errCode, ArrayList<SBWifiInfo> wifiInfos) {
		Intent intent = resultIntent(AssiContacts.BoxAction.RET_ASK_BOX_AROUND_SSID, errCode);
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_BOX_SSID_LIST", wifiInfos);
		intent.putExtra("KEY_BUNDLE", bundle);
		notifyUpLayer(intent);
	}

	@Override
	public void onGetAllRemindMemos(long errCode, ArrayList<SBRemindInfo> remindInfos) {
		Intent intent = resultIntent(AssiContacts.BoxAction.RET_ASK_GET_REMIND_LIST, errCode);
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_BOX_REMIND_LIST", remindInfos);
		intent.putExtra("KEY_BUNDLE", bundle);
		notifyUpLayer(intent);
	}
}
