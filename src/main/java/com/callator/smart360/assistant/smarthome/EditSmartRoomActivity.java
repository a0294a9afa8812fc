package com.callator.smart360.assistant.smarthome;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.entity.SmartHomeDataManager;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间详情：房间名和房间里的设备。KEY_BUNDLE里"roomID"为房间，"KEY_APP_ROOM_LIST"为所有房间。
 */
public class EditSmartRoomActivity extends AssiBaseActivity {

	private String mRoomId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_edit_smart_room);

		String roomName = "";
		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		if (bundle != null) {
			mRoomId = bundle.getString("roomID");
			ArrayList<SBRoom> rooms = bundle.getParcelableArrayList("KEY_APP_ROOM_LIST");
			if (rooms != null) {
				for (SBRoom room : rooms) {
					if (room.mRoomId != null && room.mRoomId.equals(mRoomId)) {
						roomName = room.mRoomName;
					}
				}
			}
		}
		initTitle("返回", roomName);

		List<String> devNames = new ArrayList<String>();
		for (SBDevice dev : SmartHomeDataManager.getInstance().getDevicesByRoomId(mRoomId)) {
			devNames.add(dev.mDevInfo.mDevName);
		}
		ListView devList = (ListView) findViewById(R.id.edit_room_list);
		devList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, devNames));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
