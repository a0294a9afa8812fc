package com.callator.smart360.assistant.model;

import android.content.Intent;
import android.os.Bundle;

import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.model.smartboxengine.ISBApplianceCallback;
import com.callator.smart360.assistant.smarthome.SBBrandAccountInfo;
import com.callator.smart360.assistant.smarthome.SBProFunction;
import com.callator.smart360.assistant.smarthome.SBRoom;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;

import java.util.ArrayList;

/**
 * 智能家居结果监听：把引擎的结果包成Intent（action为AssiContacts.AppAction中的事件）通知观察者。
 */
public class AppListener implements ISBApplianceCallback {

	private void notifyResult(String action, long errCode) {
		BoxListener.notifyUpLayer(BoxListener.resultIntent(action, errCode));
	}

	private void notifyResult(String action, long errCode, Bundle bundle) {
		Intent intent = BoxListener.resultIntent(action, errCode);
		intent.putExtra("KEY_BUNDLE", bundle);
		BoxListener.notifyUpLayer(intent);
	}

	private Bundle roomBundle(ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("KEY_APP_ROOM_LIST", rooms);
		bundle.putParcelableArrayList("KEY_APP_DEV_LIST", devices);
		return bundle;
	}

	private Bundle devInfoBundle(ArrayList<SBDeviceInfo> devices) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("KEY_APP_DEV_INFO_LIST", devices);
		return bundle;
	}

	private Bundle stringListBundle(String key, ArrayList<String> list) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(key, list);
		return bundle;
	}

	private Bundle matchBundle(String name, int curIndex, int total) {
		Bundle bundle = new Bundle();
		bundle.putString("KEY_APP_MATCH_NAME", name);
		bundle.putInt("KEY_APP_MATCH_INDEX", curIndex);
		bundle.putInt("KEY_APP_MATCH_TOTAL", total);
		return bundle;
	}

	private void notifyDevice(String action, long errCode, SBDevice device) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("KEY_APP_DEV", device);
		notifyResult(action, errCode, bundle);
	}

	private void notifyScenes(String action, long errCode, ArrayList<SBSceneInfo> scenes) {
		Intent intent = BoxListener.resultIntent(action, errCode);
		intent.putParcelableArrayListExtra("KEY_APP_SCENE_INFO_LIST", scenes);
		BoxListener.notifyUpLayer(intent);
	}

	@Override
	public void onInfraredGetBrand(long errCode, ArrayList<String> brands) {
		notifyResult(AssiContacts.AppAction.RET_ASK_GET_INFRARED_DEV_BRAND, errCode,
				stringListBundle("KEY_APP_BRAND_LIST", brands));
	}

	@Override
	public void onInfraredStartExactMatch(long errCode, String brand, int curIndex, int total) {
		notifyResult(AssiContacts.AppAction.RET_ASK_START_EXACT_MATCH, errCode, matchBundle(brand, curIndex, total));
	}

	@Override
	public void onInfraredExactMatch(long errCode, String devType, int curIndex, int total) {
		notifyResult(AssiContacts.AppAction.RET_ASK_EXACT_MATCH, errCode, matchBundle(devType, curIndex, total));
	}

	@Override
	public void onInfraredExactMatchWrongRight(long errCode, boolean isMatched, String cmdName, String devName,
			int curIndex, int total) {
		Bundle bundle = matchBundle(devName, curIndex, total);
		bundle.putBoolean("KEY_APP_IS_MATCHED", isMatched);
		bundle.putString("KEY_APP_CMD_NAME", cmdName);
		notifyResult(AssiContacts.AppAction.RET_ASK_EXACT_MATCH_RESULT, errCode, bundle);
	}

	@Override
	public void onInfraredBoxDownlaodRst(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_INFRARED_BOX_DOWNLOAD, errCode);
	}

	@Override
	public void onInfraredModelSearch(long errCode, ArrayList<String> models) {
		notifyResult(AssiContacts.AppAction.RET_ASK_SEARCH_INFRARED_MODEL, errCode,
				stringListBundle("KEY_APP_MODEL_LIST", models));
	}

	@Override
	public void onInfraredModelConfirm(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_CONFIRM_INFRARED_MODEL, errCode);
	}

	@Override
	public void onRegisterWifiDone(long errCode, String errMsg) {
		Intent intent = BoxListener.resultIntent(AssiContacts.AppAction.RET_ASK_ADD_SMART_DEVICE, errCode);
		intent.putExtra("KEY_RESULT_MSG", errMsg);
		BoxListener.notifyUpLayer(intent);
	}

	@Override
	public void onUnRegisterDone(long errCode, String errMsg) {
		Intent intent = BoxListener.resultIntent(AssiContacts.AppAction.RET_ASK_DELETE_DEVICE, errCode);
		intent.putExtra("KEY_RESULT_MSG", errMsg);
		BoxListener.notifyUpLayer(intent);
	}

	@Override
	public void onAddRoomDone(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_ADD_SMART_ROOM, errCode);
	}

	@Override
	public void onRemoveRoomDone(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_DELETE_SMART_ROOM, errCode);
	}

	@Override
	public void onRenameRoomDone(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_MODIFY_ROOM_NAME, errCode);
	}

	@Override
	public void onChangeDevRoomDone(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_MODIFY_DEVICE_ROOM, errCode);
	}

	@Override
	public void onSetBrandAccountDone(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_SET_BRAND_ACCOUNT, errCode);
	}

	@Override
	public void onRegisterRedstarDone(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_ADD_RED_STAR, errCode);
	}

	@Override
	public void onSetNormalChannelDone(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_SET_NORMAL_CHANNEL, errCode);
	}

	@Override
	public void onSetDevPlugDone(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_MODIFY_DEVICE_PLUG, errCode);
	}

	@Override
	public void onSetProStudyResult(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_CONFIG_STUDY_RESULT, errCode);
	}

	@Override
	public void onInfraredConfig(long errCode) {
		notifyResult(AssiContacts.AppAction.RET_ASK_INFRARED_CONFIG, errCode);
	}

	@Override
	public void onRegisterInfraredDone(long errCode, SBDevice device) {
		notifyDevice(AssiContacts.AppAction.RET_ASK_ADD_INFRARED_DEV, errCode, device);
	}

	@Override
	public void onRegisterRfDone(long errCode, SBDevice device) {
		notifyDevice(AssiContacts.AppAction.RET_ASK_ADD_RF_DEVICE, errCode, device);
	}

	@Override
	public void onQueryRoomDone(long errCode, ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
		notifyResult(AssiContacts.AppAction.RET_ASK_QUERY_SMART_ROOM, errCode, roomBundle(rooms, devices));
	}

	@Override
	public void onProStudy(long errCode, String functionName, String functionCode) {
		Intent intent = BoxListener.resultIntent(AssiContacts.AppAction.RET_ASK_KEY_STUDY_RESULT, errCode);
		intent.putExtra("functionName", functionName);
		intent.putExtra("functionCode", functionCode);
		BoxListener.notifyUpLayer(intent);
	}

	@Override
	public void onGetProStudyResult(long errCode, ArrayList<SBProFunction> functions) {
		Intent intent = BoxListener.resultIntent(AssiContacts.AppAction.RET_ASK_GET_STUDY_RESULT, errCode);
		intent.putParcelableArrayListExtra("KEY_APP_FUNCTION_LIST", functions);
		BoxListener.notifyUpLayer(intent);
	}

	@Override
	public void onUpdateRoom(long errCode, ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
		notifyResult(AssiContacts.AppAction.RET_ASK_UPDATE_ROOM, errCode, roomBundle(rooms, devices));
	}

	@Override
	public void onUpdateDevice(long errCode, ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
		notifyResult(AssiContacts.AppAction.RET_ASK_UPDATE_DEVICE, errCode, roomBundle(rooms, devices));
	}

	@Override
	public void onGetRegedBrandInfo(long errCode, ArrayList<SBBrandAccountInfo> accounts) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_APP_BRAND_ACCOUNT_LIST", accounts);
		notifyResult(AssiContacts.AppAction.RET_ASK_GET_REGED_BRAND_INFO, errCode, bundle);
	}

	@Override
	public void onGetRoomListDone(long errCode, ArrayList<SBRoom> rooms) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("KEY_APP_ROOM_LIST", rooms);
		notifyResult(AssiContacts.AppAction.RET_ASK_GET_ROOM_LIST, errCode, bundle);
	}

	@Override
	public void onGetControlCmdDone(long errCode, ArrayList<String> cmds) {
		notifyResult(AssiContacts.AppAction.RET_ASK_GET_DEVICE_CONTROL_CMD, errCode,
				stringListBundle("KEY_APP_CMD_LIST", cmds));
	}

	@Override
	public void onGetDeviceListDone(long errCode, ArrayList<SBDeviceInfo> devices) {
		notifyResult(AssiContacts.AppAction.RET_ASK_GET_DEVICE_LIST, errCode, devInfoBundle(devices));
	}

	@Override
	public void onGetSpecDeviceListDone(long errCode, ArrayList<SBDeviceInfo> devices) {
		notifyResult(AssiContacts.AppAction.RET_ASK_GET_DEVICE_LIST, errCode, devInfoBundle(devices));
	}

	@Override
	public void onGetUnregDevDone(long errCode, ArrayList<SBDeviceInfo> devices, boolean isNeedPwd) {
		Bundle bundle = devInfoBundle(devices);
		bundle.putBoolean("KEY_APP_IS_NEED_PWD", isNeedPwd);
		notifyResult(AssiContacts.AppAction.RET_ASK_GET_UNREG_DEVICE, errCode, bundle);
	}

	@Override
	public void onGetSpecBrandInfo(long errCode, SBBrandAccountInfo account) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_APP_BRAND_ACCOUNT", account);
		notifyResult(AssiContacts.AppAction.RET_ASK_GET_SPEC_BRAND_INFO, errCode, bundle);
	}

	@Override
	public void onQuerySceneMode(long errCode, ArrayList<SBSceneInfo> scenes) {
		notifyScenes(AssiContacts.AppAction.RET_ASK_QUERY_SCENE_MODEL, errCode, scenes);
	}

	@Override
	public void onSetSceneMode(long errCode, ArrayList<SBSceneInfo> scenes) {
		notifyScenes(AssiContacts.AppAction.RET_ASK_SET_SCENE_MODEL, errCode, scenes);
	}
}
