package com.callator.smart360.assistant;

import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.smarthome.SBRoom;

import java.util.ArrayList;

/**
 * 智能家居界面的基类：引擎推送的房间、设备变化必须处理。
 */
public abstract class AssiSmartHomeActivity extends AssiBaseActivity {

	@Override
	protected abstract void onUpdateRoom(ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices);

	@Override
	protected abstract void onUpdateDevice(ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices);
}
