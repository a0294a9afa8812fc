package com.callator.smart360.assistant.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callator.smart360.assistant.common.AssiContacts;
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
 * 小智联网绑定后的配置界面：小智的名称和位置，设到小智上后以结果码2返回，添加小智的界面随之关闭。
 * KEY_BUNDLE里"KEY_BOX_INFO_SN"为小智序列号，"isModify"为是否修改。
 */
public class BoxConfigAreaActivity extends BaseActivity {

	private String mBoxSN = null;
	private EditText mNameEdt = null;
	private EditText mAreaEdt = null;
	/** 还没有回复的设置请求数 */
	private int mPending = 0;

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
		mNameEdt = (EditText) findViewById(R.id.config_box_name_edt);
		mAreaEdt = (EditText) findViewById(R.id.config_box_area_edt);
		Button saveBtn = (Button) findViewById(R.id.config_box_save_btn);
		saveBtn.setOnClickListener(this);

		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.BoxAction.RET_ASK_SET_BOX_PARAM);
		ObserverFactory.objectSubject().registerObserver(observer, events);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_box_save_btn:
			save();
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 名称必填，位置可不填
	 */
	private void save() {
		String name = mNameEdt.getText().toString().trim();
		String area = mAreaEdt.getText().toString().trim();
		if (name.length() == 0) {
			ToastUtils.show(context, "请输入小智机器人的名称");
			return;
		}
		hiddenInputMethod();
		showProgressDialogCannotCancel("正在配置小智机器人...");
		mPending = area.length() == 0 ? 1 : 2;
		AssistantServiceUtils.BoxEngineSetParam(mBoxSN, "name", name);
		if (area.length() > 0) {
			AssistantServiceUtils.BoxEngineSetParam(mBoxSN, "area", area);
		}
	}

	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			if (!AssiContacts.BoxAction.RET_ASK_SET_BOX_PARAM.equals(intent.getAction()) || mPending == 0) {
				return;
			}
			if (!"KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT"))) {
				mPending = 0;
				dismissProgressDialog();
				ToastUtils.show(context, "配置小智机器人失败");
			} else if (--mPending == 0) {
				dismissProgressDialog();
				// 列表里显示新名称
				AssistantServiceUtils.BoxEngineGetBoxList();
				setResult(2);
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		ObserverFactory.objectSubject().unregisterObserver(observer);
		super.onDestroy();
	}
}
