/*
 * Puts a device on Wi-Fi and binds it to the signed-in user, or, in modify mode, moves an already
 * bound device to another network. In add mode it broadcasts the phone's current SSID and password
 * with Cooee every 500 ms. Meanwhile a server socket on port 8300 waits up to 90 seconds for the
 * device to report a status, serial, IP and port joined by "#_@#!". It then connects back to that
 * address, sends the user ID and phone, and asks the engine to bind. In modify mode the engine
 * supplies the device's visible networks and applies the chosen one. Engine replies arrive through
 * the observer registered in regFilter, and most failures end on the failure screen.
 */
package com.callator.smart360.assistant.devicemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.broadcom.cooee.Cooee;
import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.common.AssiUtils;
import com.callator.smart360.assistant.common.SharedPrefrenceUtils;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.view.NormalDialog;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class BoxAddActivity extends AssiBaseActivity implements DialogInterface.OnCancelListener {
	private static final String TAG = "BoxAddActivity";
	private Context mContext;
	/**
	 * Chooses the path taken on save. It also decides whether the Wi-Fi broadcast receiver is
	 * registered in regFilter and unregistered in onDestroy.
	 */
	private boolean isModify = false;
	/**
	 * Stays -1 when no bundle is passed, and -1 is not TYPE_WIFI, so add mode then starts on the
	 * open-Wi-Fi view. A bundle without the key yields 0 from getInt.
	 */
	private int netType = -1;
	private EditText ssidNameEdt = null;
	private EditText ssidPswEdt = null;
	private ImageView selSsidImg = null;
	private Button saveBtn = null;
	/**
	 * Volatile because the Cooee loop reads it on its own thread, while the UI and socket threads
	 * clear it. While true, a second startSmartLink returns at once.
	 */
	private volatile boolean isContinue = false;
	Thread mThread = null;
	/**
	 * The phone's IPv4 address as WifiInfo packs it into an int. It is -1 until getWifiSSid runs
	 * and is passed to every Cooee.send.
	 */
	int mLocalIp = -1;
	NormalDialog dialog = null;
	ServerSocket serverSocket = null;
	MyThread mSocketThread = null;
	private boolean isRegister = false;
	List<ScanResult> result = null;
	/**
	 * Null until the device reports a non-empty network list. Each report replaces the list rather
	 * than merging into it.
	 */
	List<SBWifiInfo> ssidList = null;
	private ListView ssidLiv = null;
	private ListDialogAdapter listDialogAdapter = null;
	private Dialog ssidDialog = null;
	/**
	 * Set only when a bind is requested, so a bind reply arriving while it is null is treated as a
	 * failure.
	 */
	private String boxSN = null;
	private ViewStub viewStub = null;
	private Button openWifiBtn = null;
	private LinearLayout mOpenWifiBtnParent = null;
	private LinearLayout addBoxParent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_add_box);

		getDataFromIntent();
	}

	private void getDataFromIntent() {
		mContext = this;
		Intent intent = getIntent();

		// Missing extras keep the defaults false and -1, which means add mode.
		Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
		if (bundle != null) {
			isModify = bundle.getBoolean("isModify", false);
			netType = bundle.getInt("KEY_NETWORK_TYPE");
		}

		setTitle(isModify);
		// Listens before initView asks the engine, whose answer may come at once.
		regFilter();
		// Add mode reads the SSID and local IP from the phone's own Wi-Fi connection, so it needs
		// Wi-Fi first. Modify mode sends settings through the engine instead.
		if (!isModify && (netType != ConnectivityManager.TYPE_WIFI)) {
			// 非修改模式且当前网络不是WiFi时，显示打开WiFi的界面
			initAddBoxWiFiDisableView();
		} else {
			initView();
		}
	}

	/**
	 * A ViewStub can be inflated only once. Later Wi-Fi changes reuse mOpenWifiBtnParent, and its
	 * non-null value marks the stub as already inflated.
	 */
	private void initAddBoxWiFiDisableView() {
		viewStub = (ViewStub) findViewById(R.id.add_box_viewstub);
		viewStub.inflate();
		mOpenWifiBtnParent = (LinearLayout) findViewById(R.id.network_parent);
		openWifiBtn = (Button) findViewById(R.id.network_open);
		openWifiBtn.setOnClickListener(this);
	}

	/**
	 * Runs either here or later from mReceiver once Wi-Fi connects. A non-null addBoxParent is how
	 * the receiver knows the form already exists.
	 */
	private void initView() {
		addBoxParent = (LinearLayout) findViewById(R.id.add_box_parent);
		addBoxParent.setVisibility(View.VISIBLE);
		ssidNameEdt = (EditText) findViewById(R.id.add_box_wifi_name_edt);
		ssidPswEdt = (EditText) findViewById(R.id.add_box_wifi_psw_edt);
		selSsidImg = (ImageView) findViewById(R.id.add_box_wifi_select_img);
		selSsidImg.setOnClickListener(this);
		saveBtn = (Button) findViewById(R.id.add_box_save_btn);
		saveBtn.setOnClickListener(this);
		initData();
	}

	/**
	 * The picker dialog is built in both modes, but only modify mode shows the icon that opens it.
	 * Add mode fills the fields from the current connection instead.
	 */
	private void initData() {
		initSSIDDialogList();
		if (isModify) {
			selSsidImg.setVisibility(View.VISIBLE);
			// 获取WIFI列表
			getSSIDList();
		} else {
			updateWifiInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_box_wifi_select_img:
			showSSIDDialog();
			break;
		case R.id.add_box_save_btn:
		    Log.d(TAG, "onClick(add_box_save_btn) : isModify = " + isModify);
			if (isModify) {
				modifyBoxWiFi();
			} else {
				startSmartLink();
				hiddenInputMethod();
			}
			break;
        case R.id.network_open:
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
            break;
		case R.id.dialog_list_bottom_cancel_btn:
			ssidDialog.dismiss();
			break;
		case R.id.title_left_btn:// 返回
			finish();
		default:
			break;
		}
	}

	/**
	 * 开始修改小智机器人联网
	 */
	private void modifyBoxWiFi() {
		String ssid = ssidNameEdt.getText().toString();
		String ssidPsw = ssidPswEdt.getText().toString();
		// An empty SSID is rejected. An empty password is passed on unchanged.
		if (ssid == null || ssid.length() <= 0) {
			ToastUtils.show(mContext, "选择的WiFi信息有误，请重新选择");
			return;
		}
		if (ssidPsw == null) {
			ssidPsw = "";
		}
		// Targets the device currently selected in BoxEntity. The progress dialog cannot be
		// cancelled and closes only when RET_ASK_SET_BOX_WLAN reaches the observer.
		AssistantServiceUtils.BoxEngineSetBoxWlan(BoxEntity.getInstance().getSelBoxSN(), ssid, ssidPsw, "");
		showProgressDialogCannotCancel("正在修改网络...");
	}

	/**
	 * Starts the listener before broadcasting so it can accept the device's reply. It records the
	 * SSID in currSSid and stores the password under that SSID so later screens can prefill it.
	 */
	private void startSmartLink() {
		Log.d(TAG, "startSmartLink() : mSocketThread = " + mSocketThread);
		// A second ServerSocket on 8300 would fail to bind while the first is open. That is why
		// the thread is created only when none is held; onCancel and onDestroy clear the
		// reference.
		if (mSocketThread == null) {
			mSocketThread = new MyThread();
			mSocketThread.start();
		}
		Log.d(TAG, "startSmartLink() : isContinue = " + isContinue);
		if (isContinue == true) {
			return;
		}
		isContinue = true;
		// The dialog's cancel listener is this activity, so cancelling it runs onCancel, which
		// stops the broadcast and closes the server socket.
		showCircleProgressDialog();
		String ssid = ssidNameEdt.getText().toString();
		String password = ssidPswEdt.getText().toString();
		// 设置当前WIFI SSID
		setCurrSSid(ssid);
		// 保存ssid的密码
		SharedPrefrenceUtils.getInstance().putSSIDData(mContext, ssid, password);
		Cooee.SetPacketInterval(8);
		if (null == mThread) {
			mThread = new Thread() {
				@Override
				public void run() {
					// isContinue is checked only at the top of each pass, so one more send can
					// happen after it is cleared.
					while (isContinue) {
						LogMgr.getInstance().d(TAG, "ssid = >>>" + ssid + " mLocalIp = >>>" + mLocalIp);
						LogMgr.getInstance().d(TAG, "password length = >>>" + password.length());
						Cooee.send(ssid, password, mLocalIp);
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					LogMgr.getInstance().d(TAG, "The end of the Smart link.");
				}
			};
		}
		mThread.start();
	}

	class MyThread extends Thread {

		@Override
		public void run() {
			try {
				// 创建ServerSocket
				serverSocket = new ServerSocket(8300);
				// 设置超时时间
				serverSocket.setSoTimeout(90000);
				LogMgr.getInstance().d(TAG, "start accept.");
				// Blocks until the device connects or 90 s pass. Closing serverSocket from another
				// thread, through clockSocket, makes accept throw an IOException that the second
				// catch handles.
				Socket socket = serverSocket.accept();
				LogMgr.getInstance().d(TAG, "end accept.");
				InputStream is = socket.getInputStream();
				byte[] buf = new byte[128];
				int len = 0;
				StringBuffer sb = new StringBuffer();
				while ((len = is.read(buf, 0, buf.length)) != -1) {
					String ack = new String(buf, 0, len, "UTF-8");
					sb.append(ack.trim());
					LogMgr.getInstance().e(TAG, "get content:" + sb.toString());

					// 连接结果  box的SN  box的IP  box的端口
					String[] result = sb.toString().split("#_@#!");
					// 四项未收全时继续读取
					if (result.length < 4) {
						continue;
					}
					LogMgr.getInstance().d(TAG, "connect result = " + result[0] + " sn = " + result[1] + " ip = " + result[2] + " port = " + result[3]);

					// Closes the listener and clears isContinue, ending the Cooee loop before the
					// phone contacts the device. The accepted connection stays open until the
					// device closes it.
					clockSocket();
					acceptAndSendSocket(sb.toString());
				}
				LogMgr.getInstance().d(TAG, "Server socket thread is end.");
			} catch (SocketTimeoutException e) {
				LogMgr.getInstance().d(TAG, "Socket time out exception.");
				ToastUtils.show(mContext, "网络配置超时");
				onTimeoutListener();
				startConfigFailActivity();
			} catch (IOException e) {
				LogMgr.getInstance().d(TAG, "close server socket by user.");
				if (null != dialog && dialog.isShowing()) {
					dialog.cancel();
				}
				e.printStackTrace();
				startConfigFailActivity();
			}
		}
	}

	private void onTimeoutListener() {
		LogMgr.getInstance().d(TAG, "function name = onTimeoutListener");
		dismissCircleProgressDialog();
	}

	/**
	 * Uses cancel rather than dismiss, so the cancel listener, onCancel, also performs the link
	 * shutdown.
	 */
	private void dismissCircleProgressDialog() {
		LogMgr.getInstance().d(TAG, "dismiss circle progress dialog.");
		// 关闭dialog
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * Clearing both thread references lets the next startSmartLink create fresh threads. The old
	 * socket thread ends on its own once its closed socket throws.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// 停止循环发送数据
		LogMgr.getInstance().d(TAG, "Step one:: Stop smart link.");
		isContinue = false;
		if (mThread != null) {
			mThread = null;
		}

		LogMgr.getInstance().d(TAG, "Step two:: Close server socket.");
		// 关闭服务器
		clockSocket();

		LogMgr.getInstance().d(TAG, "Step three:: Complete receiving SocketServet thread step.");
		if (null != mSocketThread) {
			mSocketThread = null;
		}
	}

	/**
	 * Calling it again is harmless: the field is nulled after closing, and isContinue is cleared
	 * only when a socket was open.
	 */
	private void clockSocket() {
		LogMgr.getInstance().d(TAG, "function name = clockSocket");
		if (serverSocket != null) {
			LogMgr.getInstance().d(TAG, "clock server socket.");
			try {
				serverSocket.close();
				serverSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
			isContinue = false;
		}
	}

	private void updateWifiInfo() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		LogMgr.getInstance().d(TAG, "connected: " + netInfo.isConnected());
		// The error dialog's OK button finishes the activity.
		if (!netInfo.isConnected()) {
			LogMgr.getInstance().d(TAG, "Wi-Fi not connected, abort");
			showErrorDialog();
		} else {
			getWifiSSid();
		}
	}

	/**
	 * Called once on set-up and again on each Wi-Fi CONNECTED broadcast, which refreshes mLocalIp
	 * and the fields.
	 */
	private void getWifiSSid() {
		WifiManager wifiManager = AssiUtils.Phone.getWifiManager(mContext);
		wifiManager.getScanResults();
		WifiInfo info = wifiManager.getConnectionInfo();
		mLocalIp = info.getIpAddress();
		LogMgr.getInstance().d(TAG, String.format("ip: 0x%x", mLocalIp));
		String ssid = info.getSSID();
		// getSSID returns a quoted name for UTF-8 networks, so "\"Home\"" becomes Home.
		if (ssid.startsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		LogMgr.getInstance().d(TAG, "ssid: " + ssid);
		ssidNameEdt.setText(ssid);
		String ssidPsw = SharedPrefrenceUtils.getInstance().getSSIDData(mContext, ssid);
		ssidPswEdt.setText(ssidPsw);

		// 检测WIFI是否变化
		boolean isChanged = ssidIsChanged();
		if (isChanged) {
			ToastUtils.show(mContext, "以检测到WiFi信息变化，可能会导致绑定小智机器人失败.请退出应用重新启动!");
		}
	}

	private void getSSIDList() {
		String boxSN = BoxEntity.getInstance().getSelBoxSN();
		if (boxSN != null) {
			// The answer arrives asynchronously as RET_ASK_BOX_AROUND_SSID and fills ssidList.
			AssistantServiceUtils.BoxEngineGetWifiList(boxSN);
		}
	}

	private void initSSIDDialogList() {
		View view = getLayoutInflater().inflate(R.layout.assi_dialog_list_ssid, null);
		ssidLiv = (ListView) view.findViewById(R.id.dialog_list_lis);
		ssidLiv.setSelector(new ColorDrawable(0));
		view.findViewById(R.id.dialog_list_bottom_cancel_btn).setOnClickListener(this);
		listDialogAdapter = new ListDialogAdapter(mContext, null);
		ssidLiv.setAdapter(listDialogAdapter);
		ssidLiv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes ssidList, which is the same list handed to the adapter, so
				// rows and entries match.
				SBWifiInfo info = ssidList.get(position);
				if (info != null) {
					ssidNameEdt.setText(info.mSsid);
					String ssidPsw = SharedPrefrenceUtils.getInstance().getSSIDData(mContext, info.mSsid);
					LogMgr.getInstance().d(TAG, "SSID is " + info.mSsid);
					ssidPswEdt.setText(ssidPsw);
				}
				if (ssidDialog != null) {
					ssidDialog.dismiss();
				}
			}
		});

		ssidDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ssidDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = ssidDialog.getWindow();
		window.setWindowAnimations(R.style.bottom_menu_animstyle); // 添加窗口弹入弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Placing y at the display height pushes the full-width dialog to the bottom edge.
		wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

		ssidDialog.onWindowAttributesChanged(wl); // 设置生效

	}

	private void showSSIDDialog() {
		// Hands over the latest list each time, since the engine may have replied since the dialog
		// was built.
		listDialogAdapter.setData(ssidList);
		ssidDialog.show();
	}

	private void showCircleProgressDialog() {
		dialog = new NormalDialog(mContext);
		dialog.setOnCancelListener(this);
		dialog.showCircleProgressDialog("正在配置小智机器人联网，请稍等...");
	}

	private void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Wi-Fi not connected, abort");
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		builder.create().show();
	}

	private void acceptAndSendSocket(String str) {
		LogMgr.getInstance().e(TAG, "acceptAndSendSocket str = " + str);
		if (str != null && !str.equals("")) {
			// The fields are status, serial, IP and port in that order. The caller ensures at
			// least four parts.
			String[] s = str.split("#_@#!");
			String acceptString = s[0];
			String sn = s[1];
			String acceptIp = s[2];
			String acceptPort = s[3];
			LogMgr.getInstance().d(TAG, "acceptString = " + acceptString);
			LogMgr.getInstance().d(TAG, "sn = " + sn);
			LogMgr.getInstance().d(TAG, "acceptIp = " + acceptIp);
			LogMgr.getInstance().d(TAG, "acceptPort = " + acceptPort);

			// Only the exact status "connect wifi success" continues. Any other status shows a
			// toast and keeps the screen open.
			if (null != acceptIp && null != acceptPort && acceptString.equals("connect wifi success")) {

				boolean isSendComplete = startSocket(acceptIp, Integer.parseInt(acceptPort));
				if (isSendComplete) {
					bindBoxBySN(sn);
				}
			} else {
				ToastUtils.show(mContext, "链接失败");
			}
		}
	}

	private boolean startSocket(String acceptIp, int acceptPort) {
		// 发送用户信息到小智机器人
		boolean isSendComplete = sendSocket(acceptIp, acceptPort);
		LogMgr.getInstance().d(TAG, "isSendComplete = " + isSendComplete);
		return isSendComplete;
	}

	/**
	 * Writes one line: user ID, phone and phone joined by "#_@#!". For example, ID 42 and phone
	 * 555 give "42#_@#!555#_@#!555". Any exception cancels the progress dialog, opens the failure
	 * screen and returns false. The streams and socket are closed in either case.
	 */
	private boolean sendSocket(String acceptIp, int acceptPort) {
		Socket socket = null;
		BufferedReader in = null;
		PrintWriter out = null;
		boolean isSendComplete = false;
		try {
			LogMgr.getInstance().d(TAG, "send user information to box.");
			LogMgr.getInstance().d(TAG, "socket start >>>>>> ip = " + acceptIp + " >>>>>> port = " + acceptPort);
			socket = new Socket(acceptIp, acceptPort);
			LogMgr.getInstance().d(TAG, "socket>>>>>> = " + socket);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new PrintWriter(socket.getOutputStream());
			String userID = UserEntity.getInstance().getUserId() + "";
			LogMgr.getInstance().d(TAG, "userID = " + userID);
			String userPhone = UserEntity.getInstance().getUserPhone();
			LogMgr.getInstance().d(TAG, "userPhone = " + userPhone);
			// 用户ID、手机号、手机号，以分隔符连接
			String str = userID + "#_@#!" + userPhone + "#_@#!" + userPhone;
			out.println(str);
			out.flush();
			isSendComplete = true;
		} catch (Exception e) {
			e.printStackTrace();
			dismissCircleProgressDialog();
			startConfigFailActivity();
		} finally {
			try {
				LogMgr.getInstance().d(TAG, "close......");
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				dismissCircleProgressDialog();
			}
		}
		return isSendComplete;
	}

	/**
	 * An empty serial does nothing here. A valid serial is stored in boxSN before the bind
	 * request, so the observer can pass it on.
	 */
	private void bindBoxBySN(String SN) {
		if (SN != null && SN.length() > 0) {
			String userID = (UserEntity.getInstance().getUserId() + "");
			if (SN != null && !userID.equals("")) {
				boxSN = SN;
				AssistantServiceUtils.BoxEngineBind(userID, SN);
			} else {
				dismissCircleProgressDialog();
				ToastUtils.show(mContext, "获取的小智机器人信息错误");
				startConfigFailActivity();
			}
		}
	}

	/**
	 * isRegister keeps registration to once. The receiver's condition must stay the same as in
	 * onDestroy, because unregistering a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	private void regFilter() {
		if (!isRegister) {
			if (!isModify) {
				IntentFilter filter = new IntentFilter();
				filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
				mContext.registerReceiver(mReceiver, filter);
			}
			List<String> events = new ArrayList<String>();
			events.add(AssiContacts.BoxAction.RET_ASK_BIND_BOX);
			events.add(AssiContacts.BoxAction.RET_ASK_BOX_AROUND_SSID);
			events.add(AssiContacts.BoxAction.RET_ASK_SET_BOX_WLAN);
			ObserverFactory.objectSubject().registerObserver(observer, events);
			isRegister = true;
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogMgr.getInstance().d(TAG, "action = " + intent.getAction());
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					NetworkInfo.State state = networkInfo.getState();
					int nType = networkInfo.getType();

					// A mobile-data network event closes the screen, because linking relies on the
					// phone's Wi-Fi.
					if (nType == ConnectivityManager.TYPE_MOBILE) {
						ToastUtils.show(mContext, "当前网络为无线网络，请更换成WiFi网络.");
						BoxAddActivity.this.finish();
					} else if (nType == ConnectivityManager.TYPE_WIFI) {
						boolean isConnected = state == NetworkInfo.State.CONNECTED;
						LogMgr.getInstance().d(TAG, "isConnected" + isConnected + ":: state = " + state);
						if (isConnected) {
							// When the screen started on the open-Wi-Fi view, the form is built on
							// the first connect. initView then reads the SSID, and the call below
							// reads it again.
							if (addBoxParent == null) {
								initView();
							} else {
								addBoxParent.setVisibility(View.VISIBLE);
							}

							if (mOpenWifiBtnParent != null) {
								mOpenWifiBtnParent.setVisibility(View.GONE);
							}
							if (addBoxParent != null) {
								getWifiSSid();
							}
						}

						if (state == NetworkInfo.State.CONNECTING) {

						}
						if (state == NetworkInfo.State.DISCONNECTED) {
							// A null parent means the screen started with Wi-Fi on and the stub
							// was never inflated, so it is inflated now.
							if (mOpenWifiBtnParent == null) {
								initAddBoxWiFiDisableView();
							} else {
								mOpenWifiBtnParent.setVisibility(View.VISIBLE);
								if (ssidPswEdt != null) {
									ssidPswEdt.setText("");
								}
							}

							if (addBoxParent != null) {
								addBoxParent.setVisibility(View.GONE);
								// Cancelling the progress dialog also stops any running link,
								// through onCancel.
								dismissCircleProgressDialog();
							}
						}
					}
				}

			}
		}
	};

	/**
	 * Handles three engine replies: bind result, device network list, and the set-network result.
	 * The activity is held weakly.
	 */
	private IEngineObserver observer = new IEngineObserver(new WeakReference<Object>(this)) {
		@Override
		protected void onChanged(Object t) {
			Intent intent = (Intent) t;
			String action = intent.getAction();
			LogMgr.getInstance().d(TAG, "action name = " + action);
			if (action.equals(AssiContacts.BoxAction.RET_ASK_BIND_BOX)) {
				dismissCircleProgressDialog();
				String str = intent.getStringExtra("KEY_RESULT");
				// A successful bind opens the area configuration and refreshes the device list.
				// Any other result opens the failure screen.
				if (!str.equals("KEY_RESULT_SUCC")) {
					LogMgr.getInstance().d(TAG, "RET_ASK_BIND_BOX >>> JNI接口返回失败");
					ToastUtils.show(mContext, "小智机器人网络配置失败");
					startConfigFailActivity();
				} else {
					if (boxSN != null) {
						configBoxParam();
						// 绑定成功后更新小智机器人列表
						AssistantServiceUtils.BoxEngineGetBoxList();
					} else {
						LogMgr.getInstance().d(TAG, "RET_ASK_BIND_BOX >>> 小智机器人SN不正确");
						ToastUtils.show(mContext, "小智机器人网络配置失败,小智机器人SN不正确");
						startConfigFailActivity();
					}

				}
			} else if (action.equals(AssiContacts.BoxAction.RET_ASK_BOX_AROUND_SSID)) {
				Bundle bundle = intent.getBundleExtra("KEY_BUNDLE");
				if (bundle != null) {
					List<SBWifiInfo> list = (List<SBWifiInfo>) bundle.getSerializable("KEY_BOX_SSID_LIST");
					// An empty or missing list keeps the previous one in place.
					if (list != null && list.size() > 0) {
						if (ssidList != null) {
							ssidList.clear();
						}
						ssidList = list;
						listDialogAdapter.setData(ssidList);
					}
				}
			} else if (AssiContacts.BoxAction.RET_ASK_SET_BOX_WLAN.equals(action)) {
				// Pairs with showProgressDialogCannotCancel in modifyBoxWiFi. On failure the
				// screen stays open so the user can retry.
				dismissProgressDialog();
				String reuslt = intent.getStringExtra("KEY_RESULT");
				if (!"KEY_RESULT_SUCC".equals(reuslt)) {
					ToastUtils.show(mContext, "修改小智机器人网络失败");
				} else {
					ToastUtils.show(mContext, "修改小智机器人网络成功，小智机器人即将切换网络.");
					finish();
				}
			}

		}
	};

	private void configBoxParam() {
		Intent intent = new Intent(mContext, BoxConfigAreaActivity.class);
		Bundle b = new Bundle();
		b.putString("KEY_BOX_INFO_SN", boxSN);
		b.putBoolean("isModify", false);
		intent.putExtra("KEY_BUNDLE", b);
		// Request code 2 is matched in onActivityResult. Only result code 2 closes this screen as
		// well.
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			// 配置结束直接退回到小智机器人
			if (resultCode == 2) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mSocketThread) {
			mSocketThread = null;
		}

		// Uses the same conditions as regFilter, so it unregisters exactly what was registered.
		if (isRegister) {
			ObserverFactory.objectSubject().unregisterObserver(observer);
			if (!isModify) {
				mContext.unregisterReceiver(mReceiver);
			}
		}
	}

	public String getCurrSSid() {
		return this.currSSid;
	}

	/**
	 * Null until startSmartLink runs, so ssidIsChanged reports no change before the first link.
	 */
	private String currSSid = null;

	public void setCurrSSid(String ssid) {
		this.currSSid = ssid;
	}
	
	/**
	 * Wifi信息是否改变
	 */
	private boolean ssidIsChanged() {
	    String ssid = ssidNameEdt.getText().toString();
	    if (ssid != null && getCurrSSid() != null && !ssid.equals(currSSid)) {
	        return true;
	    }
	    return false;
	}

	private void setTitle(boolean modify) {
		if (modify) {
			initTitle("返回", "修改网络");
		} else {
			initTitle("返回", "添加小智机器人");
		}
	}

	/**
	 * Posts to the main thread after 100 ms, so it can be called from the socket threads. It opens
	 * the failure screen and closes this one.
	 */
	private void startConfigFailActivity() {
	    Log.d("BoxAddActivity", "startConfigFailActivity() enter");
		RunTaskInMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(context, BoxAddFailActivity.class));
				finish();
			}
		} , 100);
	}
}
