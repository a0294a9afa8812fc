package com.callator.smart360.assistant.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.scan.CaptureActivity;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描激活小智：扫描小智的二维码（序列号），以序列号绑定小智。
 */
public class BoxScanGuideActivity extends BaseActivity {

	private static final String TAG = "BoxScanGuideActivity";
	private static final int REQUEST_SCAN = 1;

	private boolean isRegister = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_scan_guide);
		initTitle("返回", "扫描激活小智");
		findViewById(R.id.scan_guid_btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_guid_btn_next:
			Intent intent = new Intent(context, CaptureActivity.class);
			intent.putExtra("KEY_SCAN_TAG", "KEY_SCAN_BOX");
			startActivityForResult(intent, REQUEST_SCAN);
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
			bindBox(data.getStringExtra("KEY_SCAN_RESULT"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void bindBox(String boxSN) {
		LogMgr.getInstance().d(TAG, "bindBox sn = " + boxSN);
		if (!UserEntity.getInstance().isLogin()) {
			ToastUtils.show(context, "您还没有登录");
			return;
		}
		if (!isRegister) {
			List<String> events = new ArrayList<String>();
			events.add(AssiContacts.BoxAction.RET_ASK_BIND_BOX);
			ObserverFactory.objectSubject().registerObserver(observer, events);
			isRegister = true;
		}
		showProgressDialogCannotCancel("正在绑定小智机器人...");
		AssistantServiceUtils.BoxEngineBind(UserEntity.getInstance().getUserId() + "", boxSN);
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			if (AssiContacts.BoxAction.RET_ASK_BIND_BOX.equals(intent.getAction())) {
				dismissProgressDialog();
				if ("KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT"))) {
					ToastUtils.show(context, "绑定小智机器人成功");
					AssistantServiceUtils.BoxEngineGetBoxList();
					finish();
				} else {
					ToastUtils.show(context, "绑定小智机器人失败");
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (isRegister) {
			ObserverFactory.objectSubject().unregisterObserver(observer);
		}
		super.onDestroy();
	}
}
