package com.callator.smart360.assistant.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

/**
 * 二维码扫描。摄像头是设备，这里由用户输入二维码的内容。"KEY_SCAN_TAG"为扫描的对象：
 * "KEY_SCAN_RED_SATELLITE"时以结果码6返回"redStlId"，其他以RESULT_OK返回"KEY_SCAN_RESULT"。
 */
public class CaptureActivity extends AssiBaseActivity {

	private String mScanTag = null;
	private EditText mResultEdt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_capture);
		initTitleView("返回", "扫描二维码", "确定");

		mScanTag = getIntent().getStringExtra("KEY_SCAN_TAG");
		TextView statusTxv = (TextView) findViewById(R.id.status_view);
		statusTxv.setText(isRedSatellite() ? R.string.box_scan_QRCode_hint_satellite : R.string.box_scan_QRCode_hint_box);
		mResultEdt = (EditText) findViewById(R.id.result_view);
	}

	private boolean isRedSatellite() {
		return "KEY_SCAN_RED_SATELLITE".equals(mScanTag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv_btn:
			String code = mResultEdt.getText().toString().trim();
			if (code.length() == 0) {
				ToastUtils.show(context, "二维码内容为空");
				return;
			}
			Intent intent = new Intent();
			if (isRedSatellite()) {
				intent.putExtra("redStlId", code);
				setResult(6, intent);
			} else {
				intent.putExtra("KEY_SCAN_RESULT", code);
				setResult(RESULT_OK, intent);
			}
			hiddenInputMethod();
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
