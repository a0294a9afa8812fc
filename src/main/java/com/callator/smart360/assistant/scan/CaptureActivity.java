package com.callator.smart360.assistant.scan;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描：摄像头的预览帧交给ZXing识别，认不出时取下一帧，认出后返回二维码的内容；也可以由用户输入。
 * "KEY_SCAN_TAG"为扫描的对象："KEY_SCAN_RED_SATELLITE"时以结果码6返回"redStlId"，其他以RESULT_OK返回"KEY_SCAN_RESULT"。
 */
public class CaptureActivity extends AssiBaseActivity implements Camera.PreviewCallback {

	private static final String TAG = "CaptureActivity";

	private String mScanTag = null;
	private EditText mResultEdt = null;
	private Camera mCamera = null;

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

	/**
	 * 打开摄像头，预览帧不显示，只用来识别
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			mCamera = Camera.open();
			mCamera.setPreviewTexture(new SurfaceTexture(0));
			mCamera.startPreview();
			mCamera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			LogMgr.getInstance().e(TAG, "open camera: " + e);
			closeCamera();
			ToastUtils.show(context, "无法打开摄像头，请输入二维码的内容");
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void closeCamera() {
		if (mCamera != null) {
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 在工作线程里识别这一帧
	 */
	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		final Camera.Size size = camera.getParameters().getPreviewSize();
		new Thread() {
			@Override
			public void run() {
				final String code = decode(data, size.width, size.height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (camera != mCamera) {
							return;
						}
						if (code == null) {
							camera.setOneShotPreviewCallback(CaptureActivity.this);
						} else {
							mResultEdt.setText(code);
							returnResult(code);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 帧为NV21，前width*height个字节为亮度；认不出时为null
	 */
	private static String decode(byte[] data, int width, int height) {
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void returnResult(String code) {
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
			returnResult(code);
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
