package com.callator.smart360.assistant.smarthome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择红外设备的品牌，点击即在房间里添加该品牌的设备，然后学习它的按键。KEY_BUNDLE里"KEY_APP_DEV_INFO_LIST"为
 * 各品牌的设备信息，"roomID"为房间，"ROOM_CONTROLLER_ID"为房间的控制器。
 */
public class ChooseInfraredBrandActivity extends AssiBaseActivity {

	private final String TAG = ChooseInfraredBrandActivity.class.getSimpleName();

	private ArrayList<SBDeviceInfo> mBrandList = null;
	private String mRoomId = null;
	private boolean isRegister = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_choose_dev_brand);

		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		if (bundle != null) {
			mBrandList = bundle.getParcelableArrayList("KEY_APP_DEV_INFO_LIST");
			mRoomId = bundle.getString("roomID");
		}
		if (mBrandList == null || mRoomId == null) {
			LogMgr.getInstance().e(TAG, "brand list or room id is null");
			finish();
			return;
		}
		initTitle("返回", mBrandList.isEmpty() ? "选择品牌" : mBrandList.get(0).mDevName);

		ListView brandList = (ListView) findViewById(R.id.choose_dev_brand_liv);
		brandList.setAdapter(new BrandAdapter(this, mBrandList));
		brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addInfraredDevice(mBrandList.get(position));
			}
		});

		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.AppAction.RET_ASK_ADD_INFRARED_DEV);
		ObserverFactory.objectSubject().registerObserver(observer, events);
		isRegister = true;
	}

	private void addInfraredDevice(SBDeviceInfo info) {
		showCannotCancelProgressDialog("正在添加设备,请稍等...");
		boolean isSend = AssistantServiceUtils.AppEngineAddInfraredDevice(mRoomId, info.mBrandName, info.mDevName,
				info.mDevName, info.mDevType);
		if (!isSend) {
			dismissProgressDialog();
			ToastUtils.show(context, "添加设备失败");
		}
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			if (AssiContacts.AppAction.RET_ASK_ADD_INFRARED_DEV.equals(intent.getAction())) {
				dismissProgressDialog();
				if (!"KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT"))) {
					ToastUtils.show(context, "添加设备失败");
				} else {
					ToastUtils.show(context, "添加设备成功");
					// 通知选择设备类型的界面关闭，并刷新房间
					Intent succ = new Intent(AssiContacts.AppAction.RET_ASK_ADD_INFRARED_DEV_SUCC);
					ObserverFactory.objectSubject().notifyChanged(succ, AssiContacts.AppAction.RET_ASK_ADD_INFRARED_DEV_SUCC);
					AssistantServiceUtils.AppEngineQueryRoom();
					// 接着学习设备的按键，同ChooseInfraredDevActivity.controllerStudy
					Intent study = new Intent(context, MatchRemoteCodeActivity.class);
					study.putExtra("KEY_BUNDLE", intent.getBundleExtra("KEY_BUNDLE"));
					startActivity(study);
					finish();
				}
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
		if (isRegister) {
			ObserverFactory.objectSubject().unregisterObserver(observer);
		}
		super.onDestroy();
	}

	class BrandAdapter extends BaseAdapter {
		private Context mContext;
		private List<SBDeviceInfo> mBrands;

		public BrandAdapter(Context context, List<SBDeviceInfo> brands) {
			mContext = context;
			mBrands = brands;
		}

		@Override
		public int getCount() {
			return mBrands.size();
		}

		@Override
		public Object getItem(int position) {
			return mBrands.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.assi_infrared_brand_adapter_item, null);
			}
			((TextView) convertView.findViewById(R.id.item_title)).setText(mBrands.get(position).mBrandName);
			return convertView;
		}
	}
}
