package com.callator.smart360.assistant.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.common.AssiUtils;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 小智详情：名称、序列号、网络、版本（有新版本时可升级），可修改小智的网络。KEY_BUNDLE里"KEY_BOX_INFO"为小智。
 * 打开的小智成为默认小智，修改网络等操作都对默认小智进行。
 */
public class BoxInfoDetailActivity extends BaseActivity {

	private SBBoxInfo mBoxInfo = null;
	private SBVersionInfo mVersionInfo = null;
	private TextView mNetTxv = null;
	private TextView mVersionTxv = null;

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
		mNetTxv = (TextView) findViewById(R.id.box_info_detail_net_txv);
		mVersionTxv = (TextView) findViewById(R.id.box_info_detail_version_txv);
		findViewById(R.id.box_info_detail_net_btn).setOnClickListener(this);
		findViewById(R.id.box_info_detail_version_btn).setOnClickListener(this);

		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.BoxAction.RET_ASK_GET_BOX_VERSION);
		events.add(AssiContacts.BoxAction.RET_ASK_BOX_AROUND_SSID);
		ObserverFactory.objectSubject().registerObserver(observer, events);
		AssiUtils.getInstance().setDefaultBox(mBoxInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBoxInfo != null) {
			AssistantServiceUtils.BoxEngineGetWifiList(mBoxInfo.mSn);
			AssistantServiceUtils.BoxEngineGetVersion(mBoxInfo.mSn);
		}
	}

	private boolean canUpdate() {
		return mVersionInfo != null && mVersionInfo.mLatestVersion != null
				&& !mVersionInfo.mLatestVersion.equals(mVersionInfo.mCurrentVersion);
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
		case R.id.box_info_detail_version_btn:// 升级
			if (canUpdate()) {
				showProgressDialogCannotCancel("正在升级小智机器人...");
				AssistantServiceUtils.BoxEngineUpdateVersion(mBoxInfo.mSn);
			} else {
				ToastUtils.show(context, "已是最新版本");
			}
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			boolean succ = "KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT"));
			Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
			if (AssiContacts.BoxAction.RET_ASK_GET_BOX_VERSION.equals(intent.getAction())) {
				dismissProgressDialog();
				if (!succ) {
					ToastUtils.show(context, "获取小智机器人版本失败");
					return;
				}
				mVersionInfo = (SBVersionInfo) bundle.getSerializable("KEY_BOX_VERSION_INFO");
				mVersionTxv.setText(canUpdate() ? mVersionInfo.mCurrentVersion + "（可升级到" + mVersionInfo.mLatestVersion + "）"
						: mVersionInfo.mCurrentVersion + "（已是最新版本）");
			} else if (AssiContacts.BoxAction.RET_ASK_BOX_AROUND_SSID.equals(intent.getAction()) && succ) {
				List<SBWifiInfo> list = (List<SBWifiInfo>) bundle.getSerializable("KEY_BOX_SSID_LIST");
				mNetTxv.setText(list == null || list.isEmpty() ? "未联网" : list.get(0).mSsid);
			}
		}
	};

	@Override
	protected void onDestroy() {
		ObserverFactory.objectSubject().unregisterObserver(observer);
		super.onDestroy();
	}
}
