package com.callator.smart360.assistant.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
 * 添加智能设备：列出小智在网络中找到的、还没有注册的智能设备，点击即把它添加到"roomID"房间。
 */
public class SearchSmartDevActivity extends AssiBaseActivity {

	private String mRoomId = null;
	private ArrayList<SBDeviceInfo> mDevices = new ArrayList<SBDeviceInfo>();
	private List<String> mDevNames = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_search_smart_dev);
		initTitle("返回", "添加智能设备");
		mRoomId = getIntent().getStringExtra("roomID");

		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mDevNames);
		ListView devList = (ListView) findViewById(R.id.search_smart_dev_liv);
		devList.setAdapter(mAdapter);
		devList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCannotCancelProgressDialog("正在添加设备,请稍等...");
				AssistantServiceUtils.AppEngineAddSmartDevice(mRoomId, mDevices.get(position));
			}
		});

		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.AppAction.RET_ASK_GET_UNREG_DEVICE);
		events.add(AssiContacts.AppAction.RET_ASK_ADD_SMART_DEVICE);
		ObserverFactory.objectSubject().registerObserver(observer, events);

		showCanCancelProgressDialog("正在搜索设备...");
		AssistantServiceUtils.AppEngineGetUnregDevice();
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			dismissProgressDialog();
			boolean isSucc = "KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT"));
			if (AssiContacts.AppAction.RET_ASK_GET_UNREG_DEVICE.equals(intent.getAction())) {
				Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
				ArrayList<SBDeviceInfo> devices = bundle == null ? null
						: bundle.<SBDeviceInfo>getParcelableArrayList("KEY_APP_DEV_INFO_LIST");
				if (!isSucc || devices == null) {
					ToastUtils.show(context, "搜索设备失败");
					return;
				}
				mDevices = devices;
				mDevNames.clear();
				for (SBDeviceInfo info : devices) {
					mDevNames.add(info.mDevName);
				}
				mAdapter.notifyDataSetChanged();
				if (devices.isEmpty()) {
					ToastUtils.show(context, "没有找到新的智能设备");
				}
			} else if (!isSucc) {
				ToastUtils.show(context, "添加设备失败");
			} else {
				ToastUtils.show(context, "添加设备成功");
				AssistantServiceUtils.AppEngineQueryRoom();
				finish();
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
