package com.callator.smart360.assistant.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加智能设备：列出小智支持的wifi智能设备。"roomID"为要添加到的房间，可以没有。
 */
public class SearchSmartDevActivity extends AssiBaseActivity {

	private List<String> mDevNames = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_search_smart_dev);
		initTitle("返回", "添加智能设备");

		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mDevNames);
		((ListView) findViewById(R.id.search_smart_dev_liv)).setAdapter(mAdapter);

		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.AppAction.RET_ASK_GET_DEVICE_LIST);
		ObserverFactory.objectSubject().registerObserver(observer, events);

		showCanCancelProgressDialog("正在获取设备列表...");
		AssistantServiceUtils.AppEngineGetDeviceListByType("wifi");
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			if (AssiContacts.AppAction.RET_ASK_GET_DEVICE_LIST.equals(intent.getAction())) {
				dismissProgressDialog();
				Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
				ArrayList<SBDeviceInfo> devices = bundle == null ? null
						: bundle.<SBDeviceInfo>getParcelableArrayList("KEY_APP_DEV_INFO_LIST");
				if (!"KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT")) || devices == null) {
					ToastUtils.show(context, "获取设备列表失败");
					return;
				}
				mDevNames.clear();
				for (SBDeviceInfo info : devices) {
					mDevNames.add(info.mDevName);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	};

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

	@Override
	protected void onDestroy() {
		ObserverFactory.objectSubject().unregisterObserver(observer);
		super.onDestroy();
	}
}
