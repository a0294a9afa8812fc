package com.callator.smart360.assistant.devicemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.almefen.assistant.main.R;

/**
 * 小智联网绑定后的配置界面，完成时以结果码2返回，添加小智的界面随之关闭。
 * KEY_BUNDLE里"KEY_BOX_INFO_SN"为小智序列号，"isModify"为是否修改。
 */
public class BoxConfigAreaActivity extends BaseActivity {

	private String mBoxSN = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_box_area);
		initTitle("返回", "配置小智机器人");

		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		if (bundle != null) {
			mBoxSN = bundle.getString("KEY_BOX_INFO_SN");
		}
		TextView hintTxv = (TextView) findViewById(R.id.config_box_hint_txv);
		hintTxv.setText(getString(R.string.box_area_hint) + (mBoxSN == null ? "" : mBoxSN));
		Button saveBtn = (Button) findViewById(R.id.config_box_save_btn);
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_box_save_btn:
			setResult(2);
			finish();
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
