package com.callator.smart360.assistant.smarthome;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.entity.SmartHomeDataManager;
import com.almefen.assistant.main.R;

/**
 * 射频插座学习完按键后的参数界面：所在房间和插座。KEY_BUNDLE里"KEY_APP_DEV_INFO"为设备信息，
 * "roomID"为房间。
 */
public class SetRFDevParamActivity extends AssiBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_set_smart_dev_param);
		initTitle("返回", "设备参数");

		SBDeviceInfo devInfo = null;
		String roomId = null;
		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		if (bundle != null) {
			devInfo = (SBDeviceInfo) bundle.getParcelable("KEY_APP_DEV_INFO");
			roomId = bundle.getString("roomID");
		}
		String roomName = SmartHomeDataManager.getInstance().getRoomName(roomId);
		((TextView) findViewById(R.id.select_room_txv)).setText(roomName == null ? "" : roomName);
		((TextView) findViewById(R.id.select_dev_txv)).setText(devInfo == null ? "" : devInfo.mDevName);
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
