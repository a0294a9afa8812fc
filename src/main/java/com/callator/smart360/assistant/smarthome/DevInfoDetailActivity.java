package com.callator.smart360.assistant.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.common.AssiUtils;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.entity.SmartHomeDataManager;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.view.NormalDialog;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备详情：图标、所在房间、控制器、插孔名。由控制器控制的设备可进入按键学习，设备可删除。
 * KEY_BUNDLE里"KEY_APP_DEV"为设备。
 */
public class DevInfoDetailActivity extends AssiBaseActivity {

	private SBDevice mDevice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_dev_info_detail);

		Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");
		if (bundle != null) {
			mDevice = (SBDevice) bundle.getParcelable("KEY_APP_DEV");
		}
		if (mDevice == null || mDevice.mDevInfo == null) {
			finish();
			return;
		}
		initView();
	}

	private void initView() {
		initTitle("返回", mDevice.mDevInfo.mDevName);

		ImageView icon = (ImageView) findViewById(R.id.dev_info_detail_icon);
		int imgId = AssiUtils.getInstance().getDevImgByType(mDevice.mDevInfo.mDevType);
		icon.setImageResource(imgId == -1 ? R.drawable.ba_main_smart_icon_add : imgId);

		String roomName = SmartHomeDataManager.getInstance().getRoomName(mDevice.mRoomID);
		((TextView) findViewById(R.id.dev_info_detail_room_name)).setText(roomName == null ? "" : roomName);

		boolean hasController = mDevice.mProId != null && mDevice.mProId.length() > 0;
		findViewById(R.id.dev_info_detail_controller_parent).setVisibility(hasController ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.dev_info_detail_controller_name)).setText(mDevice.mProId);
		View studyParent = findViewById(R.id.dev_info_detail_study_parent);
		studyParent.setVisibility(hasController ? View.VISIBLE : View.GONE);
		studyParent.setOnClickListener(this);

		boolean hasPlug = mDevice.mBelongs != null && mDevice.mBelongs.size() > 0;
		findViewById(R.id.dev_info_detail_plug_parent).setVisibility(hasPlug ? View.VISIBLE : View.GONE);
		if (hasPlug) {
			((TextView) findViewById(R.id.dev_info_detail_plug_name)).setText(mDevice.mBelongs.get(0).mName);
		}

		findViewById(R.id.dev_info_detail_delete).setOnClickListener(this);
		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.AppAction.RET_ASK_DELETE_DEVICE);
		ObserverFactory.objectSubject().registerObserver(observer, events);

		TextView hint = (TextView) findViewById(R.id.dev_info_detail_hint);
		hint.setVisibility("redstar".equalsIgnoreCase(mDevice.mDevInfo.mType) ? View.VISIBLE : View.GONE);
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			dismissProgressDialog();
			if (!"KEY_RESULT_SUCC".equals(((Intent) data).getStringExtra("KEY_RESULT"))) {
				ToastUtils.show(context, "删除设备失败");
			} else {
				ToastUtils.show(context, "删除设备成功");
				AssistantServiceUtils.AppEngineQueryRoom();
				finish();
			}
		}
	};

	private void deleteDevice() {
		NormalDialog dialog = new NormalDialog(context, "删除设备", "确认删除" + mDevice.mDevInfo.mDevName + "?", "确定", "取消");
		dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
			@Override
			public void onClick() {
				showCannotCancelProgressDialog("正在删除设备...");
				AssistantServiceUtils.AppEngineDeleteDevice(mDevice.mDevInfo.mDevName, mDevice.mDevInfo.mId);
			}
		});
		dialog.showNormalDialog();
	}

	@Override
	protected void onDestroy() {
		ObserverFactory.objectSubject().unregisterObserver(observer);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dev_info_detail_delete:
			deleteDevice();
			break;
		case R.id.dev_info_detail_study_parent:
			Intent intent = new Intent(context, MatchRemoteCodeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("KEY_APP_DEV", mDevice);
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
