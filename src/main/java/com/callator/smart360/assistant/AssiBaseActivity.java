package com.callator.smart360.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.entity.SmartHomeDataManager;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.smarthome.SBRoom;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.LogMgr;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 小智界面的基类：带右侧按钮的标题栏、进度框，并订阅引擎的房间、设备结果和变化，记入
 * SmartHomeDataManager后把变化交给onUpdateRoom、onUpdateDevice。
 */
public abstract class AssiBaseActivity extends BaseActivity {

	private static final String LOGTAG = "[AssiBaseActivity]";

	protected TextView titleRightTv = null;
	protected ImageView titleRightImg = null;
	protected View titleRightParent = null;

	private IEngineObserver mRoomObserver = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			String action = intent.getAction();
			if (!"KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT"))) {
				LogMgr.getInstance().e(LOGTAG, action + " failed");
				return;
			}
			Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
			if (bundle == null) {
				return;
			}
			ArrayList<SBRoom> rooms = bundle.getParcelableArrayList("KEY_APP_ROOM_LIST");
			ArrayList<SBDevice> devices = bundle.getParcelableArrayList("KEY_APP_DEV_LIST");
			SmartHomeDataManager.getInstance().setDevices(devices);
			if (rooms != null) {
				SmartHomeDataManager.getInstance().setAddedRoom(rooms);
			}
			if (AssiContacts.AppAction.RET_ASK_UPDATE_ROOM.equals(action)) {
				onUpdateRoom(rooms, devices);
			} else if (AssiContacts.AppAction.RET_ASK_UPDATE_DEVICE.equals(action)) {
				onUpdateDevice(rooms, devices);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> events = new ArrayList<String>();
		events.add(AssiContacts.AppAction.RET_ASK_QUERY_SMART_ROOM);
		events.add(AssiContacts.AppAction.RET_ASK_UPDATE_ROOM);
		events.add(AssiContacts.AppAction.RET_ASK_UPDATE_DEVICE);
		ObserverFactory.objectSubject().registerObserver(mRoomObserver, events);
	}

	@Override
	protected void onDestroy() {
		ObserverFactory.objectSubject().unregisterObserver(mRoomObserver);
		super.onDestroy();
	}

	/**
	 * 引擎推送房间变化
	 */
	protected void onUpdateRoom(ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
	}

	/**
	 * 引擎推送设备变化
	 */
	protected void onUpdateDevice(ArrayList<SBRoom> rooms, ArrayList<SBDevice> devices) {
	}

	/**
	 * 标题栏，右侧为文字按钮（title_right_tv_btn），文字为空时不显示
	 */
	public void initTitleView(String titleLeftText, String titleCenter, String titleRightText) {
		initTitle(titleLeftText, titleCenter);
		findTitleRight();
		if (titleRightText != null && titleRightText.length() > 0) {
			titleRightParent.setVisibility(View.VISIBLE);
			titleRightTv.setVisibility(View.VISIBLE);
			titleRightTv.setText(titleRightText);
			titleRightTv.setOnClickListener(this);
		} else {
			titleRightParent.setVisibility(View.GONE);
		}
	}

	/**
	 * 标题栏，右侧为文字加图标，点击的是整个右侧（title_right_parent）
	 */
	public void initTitleView(String titleLeftText, String titleCenter, String titleRightText, int rightImgId) {
		initTitle(titleLeftText, titleCenter);
		findTitleRight();
		titleRightParent.setVisibility(View.VISIBLE);
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(titleRightText);
		titleRightImg.setVisibility(View.VISIBLE);
		titleRightImg.setImageResource(rightImgId);
		titleRightParent.setOnClickListener(this);
	}

	private void findTitleRight() {
		titleRightParent = findViewById(R.id.title_right_parent);
		titleRightTv = (TextView) findViewById(R.id.title_right_tv_btn);
		titleRightImg = (ImageView) findViewById(R.id.title_right_img);
	}

	/**
	 * 显示不能取消的进度框
	 */
	public void showCannotCancelProgressDialog(String msg) {
		showProgressDialogCannotCancel(msg);
	}

	/**
	 * 显示可以取消的进度框
	 */
	public void showCanCancelProgressDialog(String msg) {
		showProgressDialogCanCancel(msg);
	}
}
