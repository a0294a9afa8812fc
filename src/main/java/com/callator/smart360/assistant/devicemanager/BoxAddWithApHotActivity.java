/*
 * Adds a robot box over its WiFi hotspot using the phone's current WiFi. The activity polls every
 * second until the phone is on a usable WiFi network, then fills the SSID and password form. On
 * save it starts a hotspot search on ApConnectionClient. The client reports progress through the
 * single onEvent callback: some event types start the next request (connect, send WiFi info, check
 * box state, bind), some restore the phone's original WiFi, and failure types end on the failure
 * screen. Request ids are kept in fields so cancelOprerate can cancel them all, and boxSn is
 * shared between the callback and the bind-result observer, which opens the area configuration
 * screen.
 */
package com.callator.smart360.assistant.devicemanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.braverix.wifiapconnection.TranSportInfo;
import com.braverix.wifiapconnection.assi.ApConnectionClient;
import com.braverix.wifiapconnection.util.WifiInfoUtils;
import com.braverix.wifiapconnection.util.WifiSecurity;
import com.braverix.wifiapconnection.util.WifiUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * BoxAddWithApHotActivity.java,使用手机AP热点添加机器人界面
 */
public class BoxAddWithApHotActivity extends BaseActivity {

	private Button openWifiBtn;

	private LinearLayout mOpenWifiBtnParent;

	private LinearLayout addBoxParent;

	private EditText ssidNameEdt;

	private EditText ssidPwdEdt;

	private Button saveBtn;

	private MyProgressDialog progressDialog;

	private ScanApHotDialog scanApHotDialog;

	/**
	 * Used only to post and remove checkWifiTask for the one-second WiFi polling.
	 */
	private Handler handler;

	/**
	 * Created in onCreate and released in onDestroy; every search, connect, send, check and
	 * reconnect request goes through it.
	 */
	private ApConnectionClient connectionClient;

	private static final String TAG = "BoxAddWithApHotActivity";

	/**
	 * 检测wifi是否连接任务，每1s检测一次
	 */
	private Runnable checkWifiTask = new Runnable() {
		@Override
		public void run() {
			// valiWifiChangeView posts this task again after 1 s while the phone is not on a
			// usable WiFi, so this forms a polling loop that stops once WiFi is usable or in
			// onDestroy.
			valiWifiChangeView(true);
		}
	};

	// wifi热点名字(用户手机连接的wifi热点的名字)
	private String ssid = "";
	// wifi热点NetId(用户手机连接的wifi热点的ssid对应的netId)
	private int netWorkId = -1;
	// wifi加密方式
	private int encryptType = -1;
	// wifi搜索请求标识
	private int searchRequestId = -1;
	// wifi连接请求标识
	private int connectRequestId = -1;
	// 重新连接wifi请求标识
	private int reConnectWifiRequestId = -1;
	// 发送wifi信息到盒子请求标识
	private int sendWifiInfoRequestId = -1;
	// 检测机器人是否联网请求标识
	private int checkBoxWifiStateRequestId = -1;

	// 获取到的盒子sn码
	protected String boxSn;

	/**
	 * ap连接回调
	 */
	private ApConnectionClient.ApConnectionNotifyCallbk connectionNotifyCallbk = new ApConnectionClient.ApConnectionNotifyCallbk() {
		@Override
		public void onEvent(int type, Object param) {
			Log.d(TAG, "onEvent() : type = " + type);

			String msg = null;

			// 只在事件7时保留sn号
			if (7 != type) {
				// Types 9 and 14 also clear it here and then set it again in the switch below;
				// type 7 keeps the SN stored earlier, because its case passes it to
				// checkBoxConnectWifiState.
				boxSn = null;
			}

			// 这些事件不等待延时,立即隐藏dialog
			if (2 == type || 3 == type || 5 == type || 10 == type || 11 == type || 12 == type || 13 == type || 6 == type
					|| 8 == type || 17 == type || 15 == type || 16 == type) {
				// Every type listed here sets a failure msg in the switch, so the dialog is closed
				// before the toast and the jump to the failure screen.
				dismissDialog();
			}

			// 恢复用户手机原来连接的wifi
			if (3 == type || 5 == type || 9 == type || 10 == type || 11 == type || 12 == type || 13 == type) {
				if (9 == type) {
					showProgressDialog("正在恢复网络...");
					// Only type 9 reconnects with a tracked request and this callback, so the
					// outcome comes back as a later event and the id can be cancelled; the failure
					// types below restore WiFi with no callback, since the flow ends anyway.
					reConnectWifiRequestId = connectionClient.reConnectNormalWifi(ssid, netWorkId, connectionNotifyCallbk);
				} else {
					connectionClient.reConnectNormalWifiNotCheck(ssid, netWorkId);
				}
			}

			// 判断当前状态
			switch (type) {
				case 2: //没有扫描到热点
					msg = "没有扫描到热点";
					break;
				case 3: //连接热点操作失败
					msg = "连接热点操作失败";
					break;
				case 1:
					dismissDialog();
					showProgressDialog("正在连接热点网络...");
					// 连接热点网络
					connectRequestId = connectionClient.startConnectAp(connectionNotifyCallbk);
					break;
				case 5: //连接热点超时
					msg = "连接热点超时";
					break;
				case 4:
					// 发送配置信息到盒子
					TranSportInfo tranSportInfo = new TranSportInfo();
					// The password is sent only when encryptType is neither 0 (no encryption, as
					// initData treats it) nor the initial -1; e.g. encryptType 0 sends SSID, type,
					// phone and user id but no password.
					if (encryptType != 0 && encryptType != -1) {
						tranSportInfo.setPassword(ssidPwdEdt.getText().toString().trim());
					}
					tranSportInfo.setSSID(ssid);
					tranSportInfo.setEncryptType(encryptType);
					tranSportInfo.setPhoneNumber(UserEntity.getInstance().getUserPhone());
					tranSportInfo.setUserId(UserEntity.getInstance().getUserId() + "");
					showProgressDialog("正在发送用户信息...");

					LogMgr.getInstance().i("BoxAddWithApHotActivity", "==>BoxAddWithApHotActivity::onEvent()::send info, ssid:" + ssid);

					// The box's reply arrives as later events, such as type 9 carrying a
					// TranSportInfo.
					sendWifiInfoRequestId = connectionClient.sendWifiInfoToBox(tranSportInfo, connectionNotifyCallbk);
					break;
				case 11: //发送用户信息,接收时超时
					msg = "信息发送失败，接收超时";
					break;
				case 13: //发送用户信息,连接断开
					msg = "信息发送失败，连接断开";
					break;
				case 12://接收到的数据不正确
					msg = "接收到的数据不正确";
					break;
				case 9://接收盒子发来的信息
					try {
						// If param is not a TranSportInfo, the cast throws and is caught, and
						// boxSn stays null from the clearing above.
						TranSportInfo sportInfo = (TranSportInfo) param;
						String BoxSn = sportInfo.getBoxSn();
						boxSn = BoxSn;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 14:
					showProgressDialog("正在绑定小智机器人...");
					//绑定
					boxSn = (String) param;
					bindBoxBySN(boxSn);
					break;
				case 10://发送用户信息失败
					msg = "信息发送失败，连接失败或超时";
					break;
				case 6: //网络恢复操作失败
					msg = "网络恢复操作失败";
					break;
				case 8: //网络恢复超时
					msg = "网络恢复超时";
					break;
				case 7: //检查机器人联网状态
					showProgressDialog("正在检查机器人联网状态...");
					// Relies on the boxSn kept from an earlier event, since type 7 is the only one
					// that does not clear it.
					checkBoxWifiStateRequestId = connectionClient.checkBoxConnectWifiState(boxSn, connectionNotifyCallbk);
					break;
				case 15: //检查机器人联网状态失败
					msg = "检查机器人联网状态操作失败";
					break;
				case 16: //检查机器人联网状态超时
					msg = "检查机器人联网状态超时";
					break;
				case 17: //检查机器人联网状态数据异常
					msg = "检查机器人联网状态数据异常";
					break;
			}

			Log.d(TAG, "onEvent() : msg = " + msg);

			// Any type that set msg ends the whole flow: toast, then the failure screen, which
			// finishes this activity.
			if (msg != null) {// 弹出toast并进入失败页面
				ToastUtils.show(context, msg);
				Log.d(TAG, "startConfigFailActivity() : tag02");
				startConfigFailActivity();
			}
		}
	};

	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_add_box_with_ap);
		handler = new Handler();
		connectionClient = new ApConnectionClient(context);
		setupView();
		addListeners();
		// Fills the form at once if WiFi is already usable; otherwise it shows the open-WiFi
		// button and starts polling.
		valiWifiChangeView(true);
	}

	/**
	 * 初始化wifi界面数据
	 */
	private void initData() {
		// These values describe the phone's own network; they are sent to the box and used to
		// reconnect the phone after the hotspot steps.
		netWorkId = WifiInfoUtils.getWifiNetWorkId(this);// 当前连接wifi netId
		ssid = WifiInfoUtils.getWifiSsid(this);// 当前连接wifi名字
		encryptType = WifiSecurity.getCurrentWifiSecurity(this);// 当前连接wifi加密类型

		ssidNameEdt.setText(ssid);
		if (encryptType == 0) {//wifi无加密无需密码
			ssidPwdEdt.setText("");
		} else {
			// Reads the password that configStart saved for this SSID on an earlier attempt, if
			// any.
			String pwd = UserEntity.getInstance().getSSIDPwdFromPref(ssid);
			if (pwd != null) {
				ssidPwdEdt.setText(pwd);
			}
		}
	}

	/**
	 * 注册各个按钮的监听事件
	 */
	private void addListeners() {
		openWifiBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	/**
	 * 初始化UI元素
	 */
	private void setupView() {
		initTitle("返回", "添加热点");
		mOpenWifiBtnParent = (LinearLayout) findViewById(R.id.network_parent);
		openWifiBtn = (Button) findViewById(R.id.network_open);
		addBoxParent = (LinearLayout) findViewById(R.id.add_box_parent);
		ssidNameEdt = (EditText) findViewById(R.id.add_box_wifi_name_edt);
		ssidPwdEdt = (EditText) findViewById(R.id.add_box_wifi_psw_edt);
		saveBtn = (Button) findViewById(R.id.add_box_save_btn);
		progressDialog = new MyProgressDialog(context);
		scanApHotDialog = new ScanApHotDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		scanApHotDialog.setCanceledOnTouchOutside(false);
		regFilter();
	}

	/**
	 * 实时检测wifi是否已连接，实时调整布局样式
	 * @return 是否继续配网
	 */
	private boolean valiWifiChangeView(boolean needUpdateView) {
		boolean isAvailiable = false;
		boolean isConnectedWifi = WifiUtils.isConnectWifi(context);
		LogMgr.getInstance().i("BoxAddWithApHotActivity", "==>BoxAddWithApHotActivity::valiWifiChangeView()::isConnectedWifi:" + isConnectedWifi);
		// Usable means connected to WiFi, not on the network named "smallzhi-ap", and reporting a
		// non-empty SSID.
		if (isConnectedWifi && !WifiUtils.isConnectWifi(context, "smallzhi-ap") && !TextUtils.isEmpty(WifiInfoUtils.getWifiSsid(context))) {// 已连接wifi,不是机器人热点且ssid不为空
			addBoxParent.setVisibility(View.VISIBLE);
			mOpenWifiBtnParent.setVisibility(View.GONE);
			// A null token removes every pending post of checkWifiTask, which ends the polling
			// loop.
			handler.removeCallbacks(checkWifiTask, null);// 清除检测wifi任务
			// The save click passes false so initData does not overwrite the password the user
			// just typed with the stored one.
			if (needUpdateView) {
				initData();// 初始化数据
			}
			isAvailiable = true;
		} else {
			addBoxParent.setVisibility(View.GONE);
			mOpenWifiBtnParent.setVisibility(View.VISIBLE);
			// Rescheduled on each failed check, so at most one check runs per second.
			handler.postDelayed(checkWifiTask, 1000);// 1s后检测一次手机网络状态
		}
		return isAvailiable;// 手机有网络连接
	}

	/**
	 * 注册按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.network_open://打开手机网络
				intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
				break;
			case R.id.add_box_save_btn:// 1.连好手机wifi网络，2.输入机器人wifi用户名密码，3.保存设置,开始搜索热点配置
				hiddenInputMethod();
				// If WiFi is no longer usable, this call also switches back to the open-WiFi
				// layout and restarts polling, and no search is started.
				boolean isAvailiable = valiWifiChangeView(false);// 验证当前wifi是否连接无误
				Log.d(TAG, "onClick(add_box_save_btn) : isAvailiable = " + isAvailiable);
				if (isAvailiable) {
					configStart();
				}
				break;
			case R.id.title_left_btn:
				finish();
				break;
		}
	}

	/**
	 * 开始搜索机器人热点，并连接，发送用户信息
	 */
	private void configStart() {
		String pwd = ssidPwdEdt.getText().toString().trim();

		Log.d(TAG, "configStart() : ssid = " + ssid + ", pwd length = " + pwd.length());

		//开启搜索热点
		searchRequestId = connectionClient.startSearchAp(connectionNotifyCallbk);
		// 保存wifi密码(手机连接wifi密码)
		if (encryptType != 0) {//如果wifi有加密
			// Stored per SSID so initData can prefill it next time; open networks store nothing.
			UserEntity.getInstance().saveSSIDPwd(ssid, pwd);
		}
		showScanDialog("正在寻找热点...");
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		// Cancels requests and restores the phone's WiFi while connectionClient is still usable,
		// before release.
		cancelOprerate();
		dismissDialog();
		connectionClient.release();
		handler.removeCallbacks(checkWifiTask, null);
		ObserverFactory.objectSubject().unregisterObserver(observer);
		// Nulling the dialogs makes showScanDialog, showProgressDialog and dismissDialog do
		// nothing for events that arrive after destroy.
		progressDialog = null;
		scanApHotDialog = null;
		super.onDestroy();
	}

	/**
	 * 绑定机器人
	 * @param boxSn1 机器人sn码
	 */
	private void bindBoxBySN(String boxSn1) {
		Log.d(TAG, "bindBoxBySN() : sn = " + boxSn1);
		// Binding needs a non-empty SN and a logged-in user; otherwise the flow ends on the
		// failure screen.
		if (!TextUtils.isEmpty(boxSn1) && UserEntity.getInstance().isLogin()) {
			// The server's answer arrives asynchronously at observer as RET_ASK_BIND_BOX.
			AssistantServiceUtils.BoxEngineBind(UserEntity.getInstance().getUserId() + "", boxSn1);
		} else {
			dismissDialog();
			ToastUtils.show(context, "获取的小智机器人信息错误");
			Log.d(TAG, "startConfigFailActivity() : tag01");
			startConfigFailActivity();
		}
	}

	/**
	 * Called from setupView, so observer listens from creation until onDestroy unregisters it; it
	 * is registered for one action only.
	 */
	private void regFilter() {
		List<String> actionList = new ArrayList<String>();
		// 动作
		actionList.add(AssiContacts.BoxAction.RET_ASK_BIND_BOX);
		ObserverFactory.objectSubject().registerObserver(observer, actionList);
	}

	/**
	 * The activity is passed through a WeakReference to the observer's constructor.
	 */
	private IEngineObserver observer = new IEngineObserver(new WeakReference<>(this)) {

		@Override
		protected void onChanged(Object observable) {
			Intent intent = (Intent) observable;
			final String action = intent.getAction();
			LogMgr.getInstance().d(TAG, "action name = " + action);

			Log.d(TAG, "IEngineObserver.onChanged() : intent.toString() = " + intent.toString());

			if (action.equals(AssiContacts.BoxAction.RET_ASK_BIND_BOX)) {
				dismissDialog();
				// The result is only logged; whether the flow continues depends only on boxSn
				// being non-null.
				final String result = intent.getStringExtra("KEY_RESULT");
				Log.d(TAG, "IEngineObserver.onChanged() : result = " + result + ", boxSn = " + boxSn);
				if (boxSn != null) {
					configBoxParam();
					// Also requests a fresh box list, so the newly bound box can appear there.
					AssistantServiceUtils.BoxEngineGetBoxList();
				} else {
					ToastUtils.show(context, "小智机器人网络配置失败,小智机器人SN不正确");
					Log.d(TAG, "startConfigFailActivity() : tag04");
					startConfigFailActivity();
				}
			}
		}
	};

	/**
	 * 跳转机器人区域配置界面
	 */
	private void configBoxParam() {
		Intent intent = new Intent(context, BoxConfigAreaActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_BOX_INFO_SN", boxSn);
		bundle.putBoolean("isModify", false);
		intent.putExtra("KEY_BUNDLE", bundle);
		// Request code 2 is matched in onActivityResult, which closes this screen when the area
		// screen returns result code 2.
		startActivityForResult(intent, 2);// 设置完地址回来
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 2; any other result leaves this activity open.
		if (requestCode == 2 && resultCode == 2) {// 配置完成,关闭当前页面
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示扫描热点dialog弹窗
	 * @param text
	 */
	private void showScanDialog(String text) {
		if (scanApHotDialog != null) {
			scanApHotDialog.show(text);
		}
	}

	/**
	 * 显示连接热点,发送用户信息过程商dialog弹窗
	 * @param text
	 */
	private void showProgressDialog(String text) {
		if (progressDialog != null) {
			progressDialog.show(text);
		}
	}

	/**
	 * 关闭dialog弹窗
	 */
	private void dismissDialog() {
		// Only a dialog that shows is dismissed, also when the activity is finishing: its window
		// would outlive the activity.
		if (scanApHotDialog != null && scanApHotDialog.isShowing()) {// 先判断是否已销毁
			scanApHotDialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {// 先判断是否已销毁
			progressDialog.dismiss();
		}
	}

	/**
	 * 跳转配置失败界面
	 */
	private void startConfigFailActivity() {
		Log.d(TAG, "startConfigFailActivity() enter");
		// The runnable runs after a 100 ms delay, then opens the failure screen with config type 2
		// and finishes this activity.
		RunTaskInMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, BoxAddFailActivity.class);
				intent.putExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 2);
				startActivity(intent);
				finish();
			}
		}, 100);
	}

	/**
	 * 取消一切操作
	 */
	private void cancelOprerate() {
		LogMgr.getInstance().i("BoxAddWithApHotActivity", "==>BoxAddWithApHotActivity::cancelOprerate()::");
		// Ids of requests that were never started still hold -1 when they are cancelled here.
		connectionClient.cancelRequest(reConnectWifiRequestId);
		connectionClient.cancelRequest(searchRequestId);
		connectionClient.cancelRequest(connectRequestId);
		connectionClient.cancelRequest(sendWifiInfoRequestId);
		connectionClient.cancelRequest(checkBoxWifiStateRequestId);
		// Always reconnects the phone to the network captured in initData, without waiting for a
		// result.
		connectionClient.reConnectNormalWifiNotCheck(ssid, netWorkId);
	}

	/**
	 * 客户端连接热点，向热点盒子发送用户信息的操作过程dialog弹窗
	 */
	private class MyProgressDialog extends Dialog {

		private TextView tipTv;
		private ImageView loadIv;
		private TextView progressTv;

		public MyProgressDialog(Context context) {
			super(context, R.style.load_style);
		}

		/**
		 * super.show() must come first: Dialog runs onCreate on its first show, which is where
		 * tipTv and loadIv are found, so setText before that would hit null fields.
		 */
		public void show(String tipText) {
			super.show();
			tipTv.setText(tipText);
			// The animation is loaded again on each show and restarted on loadIv.
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.load_animation);
			loadIv.startAnimation(anim);
		}

		@Override
		public void onBackPressed() {
			// Back press cancels all requests, restores the phone's WiFi and forgets the SN before
			// the dialog closes.
			cancelOprerate();
			boxSn = null;
			super.onBackPressed();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_config_box_with_ap_hot);
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dialog_config_box_with_ap_main_layout);
			android.view.ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
			// Width is 504/720 of the screen width, with the multiply first so integer division
			// loses little; e.g. 1080 px gives 756 px.
			params.width = getScreenWidthPx() * 504 / 720;
			mainLayout.setLayoutParams(params);
			tipTv = (TextView) findViewById(R.id.dialog_config_box_with_ap_tip_tv);
			loadIv = (ImageView) findViewById(R.id.dialog_config_box_with_ap_iv);
			progressTv = (TextView) findViewById(R.id.dialog_config_box_with_ap_tv);
			progressTv.setVisibility(View.GONE);
		}

	}

	/**
	 * 扫描热点的操作过程dialog弹窗
	 */
	private class ScanApHotDialog extends Dialog {
		private TextView tipTv;
		private ImageView loadIv;
		private TextView progressTv;

		public ScanApHotDialog(Context context) {
			super(context, R.style.load_style);
		}

		public void show(String tipText) {
			super.show();
			tipTv.setText(tipText);
			// A drawable is fetched and started on each show, then set on loadIv.
			AnimationDrawable loadingAnimator = (AnimationDrawable) getResources().getDrawable(R.drawable.scan_ap_hot_anim);
			loadIv.setImageDrawable(loadingAnimator);// 显示动画
			loadingAnimator.start();
		}

		@Override
		public void onBackPressed() {
			// Same cancel path as MyProgressDialog, so backing out of the scan also restores the
			// phone's WiFi.
			cancelOprerate();
			boxSn = null;
			super.onBackPressed();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dialog_scan_ap_hot);
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dialog_scan_ap_hot_main_layout);
			android.view.ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
			params.width = getScreenWidthPx() * 504 / 720;
			mainLayout.setLayoutParams(params);
			tipTv = (TextView) findViewById(R.id.dialog_scan_ap_hot_tip_tv);
			loadIv = (ImageView) findViewById(R.id.dialog_scan_ap_hot_iv);
			progressTv = (TextView) findViewById(R.id.dialog_scan_ap_hot_pregress_tv);
			progressTv.setVisibility(View.GONE);
		}

	}

}
