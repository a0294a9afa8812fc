package com.callator.smart360.assistant.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.almefen.assistant.main.R;

/**
 * 小智详情：名称、序列号，可修改小智的网络。KEY_BUNDLE里"KEY_BOX_INFO"为小智。
 */
public class BoxInfoDetailActivity extends BaseActivity {

	private SBBoxInfo mBoxInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_box_info_detail);

		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		if (bundle != null) {
			mBoxInfo = (SBBoxInfo) bundle.getSerializable("KEY_BOX_INFO");
		}
		if (mBoxInfo == null) {
			finish();
			return;
		}
		initTitle("返回", "小智详情");
		((TextView) findViewById(R.id.box_info_detail_name_txv)).setText(mBoxInfo.mName);
		((TextView) findViewById(R.id.box_info_detail_SN_txv)).setText(mBoxInfo.mSn);
		findViewById(R.id.box_info_detail_net_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.box_info_detail_net_btn:// 修改小智的网络
			Intent intent = new Intent(context, BoxAddActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isModify", true);
			intent.putExtra("KEY_BUNDLE", bundle);
			startActivity(intent);
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
