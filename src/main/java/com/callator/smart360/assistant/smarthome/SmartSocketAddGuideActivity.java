package com.callator.smart360.assistant.smarthome;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.LogMgr;
import com.almefen.assistant.main.R;

import java.util.ArrayList;

/**
 * 添加智能插座的引导。"EXTRA_KEY_SMART_SOCKET_EXISTS_DEVICES"为已添加插座的ID。
 */
public class SmartSocketAddGuideActivity extends BaseActivity {

	private static final String TAG = "SmartSocketAddGuideActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_socket_add_guide);
		initTitle("返回", "添加智能插座");

		ArrayList<String> existsDevices = getIntent().getStringArrayListExtra("EXTRA_KEY_SMART_SOCKET_EXISTS_DEVICES");
		LogMgr.getInstance().i(TAG, "exists devices = " + existsDevices);

		((ImageView) findViewById(R.id.box_socket_guide_iv)).setImageResource(R.drawable.socket_img);
		((ImageView) findViewById(R.id.box_socket_guide_text_iv)).setImageResource(R.drawable.socket_caption);
		Button cancelBtn = (Button) findViewById(R.id.box_socket_guide_cancel_btn);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.box_socket_guide_cancel_btn:
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
