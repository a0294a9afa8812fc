package com.braverix.wifiapconnection.assi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.braverix.wifiapconnection.TranSportInfo;
import com.braverix.wifiapconnection.util.WifiInfoUtils;
import com.braverix.wifiapconnection.util.WifiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通过机器人热点（smallzhi-ap）给机器人配网：搜索热点、连接热点、把wifi和用户信息发给机器人并收回
 * 它的sn码、恢复手机原来的wifi、检查机器人联网。每个操作在工作线程里进行，返回请求标识，结果以
 * 事件号在主线程回调：
 * 1 扫描到热点，2 没有扫描到热点，3 连接热点操作失败，4 已连上热点，5 连接热点超时，
 * 6 网络恢复操作失败，7 网络已恢复，8 网络恢复超时，9 收到机器人的信息（参数为TranSportInfo），
 * 10 发送信息失败，11 接收超时，12 接收到的数据不正确，13 连接断开，
 * 14 机器人已联网（参数为sn码），16 检查联网状态超时，17 检查联网状态数据异常。
 */
public class ApConnectionClient {

	private static final String TAG = "ApConnectionClient";

	/** 机器人热点名 */
	public static final String AP_SSID = "smallzhi-ap";
	/** 机器人在热点网络里接收配置信息的端口 */
	public static final int BOX_PORT = 8300;

	private static final int SEARCH_TIMEOUT_MS = 15000;
	private static final int CONNECT_TIMEOUT_MS = 20000;
	private static final int SOCKET_TIMEOUT_MS = 15000;
	private static final int CHECK_TIMEOUT_MS = 30000;
	private static final int POLL_MS = 1000;

	private Context mContext;
	private WifiManager mWifiManager;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private ExecutorService mExecutor = Executors.newCachedThreadPool();
	private int mNextRequestId = 0;
	/** 已取消的请求，不再回调 */
	private Set<Integer> mCanceled = new HashSet<Integer>();

	public interface ApConnectionNotifyCallbk {
		void onEvent(int type, Object param);
	}

	public ApConnectionClient(Context context) {
		mContext = context.getApplicationContext();
		mWifiManager = WifiInfoUtils.getWifiManager(mContext);
	}

	private synchronized int newRequestId() {
		return ++mNextRequestId;
	}

	public synchronized void cancelRequest(int requestId) {
		if (requestId > 0) {
			mCanceled.add(requestId);
		}
	}

	private synchronized boolean isCanceled(int requestId) {
		return mCanceled.contains(requestId);
	}

	/**
	 * 取消所有请求（已取消的请求不再回调，等待中的请求随即结束），不再接受新的请求。
	 * 已提交的操作（如恢复手机原来的wifi）仍会执行。
	 */
	public synchronized void release() {
		for (int i = 1; i <= mNextRequestId; i++) {
			mCanceled.add(i);
		}
		mExecutor.shutdown();
	}

	private void notifyEvent(final int requestId, final ApConnectionNotifyCallbk callbk, final int type, final Object param) {
		Log.d(TAG, "notifyEvent() : requestId = " + requestId + ", type = " + type);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isCanceled(requestId) && callbk != null) {
					callbk.onEvent(type, param);
				}
			}
		});
	}

	private int run(final Task task) {
		final int requestId = newRequestId();
		try {
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					task.run(requestId);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "run() : " + e);
		}
		return requestId;
	}

	private interface Task {
		void run(int requestId);
	}

	private static boolean sleep(int ms) {
		try {
			Thread.sleep(ms);
			return true;
		} catch (InterruptedException e) {
			return false;
		}
	}

	/**
	 * 搜索机器人热点：1 扫描到，2 没有扫描到
	 */
	public int startSearchAp(final ApConnectionNotifyCallbk callbk) {
		return run(new Task() {
			public void run(int requestId) {
				if (!mWifiManager.isWifiEnabled()) {
					mWifiManager.setWifiEnabled(true);
				}
				for (int waited = 0; waited < SEARCH_TIMEOUT_MS && !isCanceled(requestId); waited += POLL_MS) {
					mWifiManager.startScan();
					if (findAp()) {
						notifyEvent(requestId, callbk, 1, null);
						return;
					}
					if (!sleep(POLL_MS)) {
						return;
					}
				}
				notifyEvent(requestId, callbk, 2, null);
			}
		});
	}

	private boolean findAp() {
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				if (AP_SSID.equals(result.SSID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 连接机器人热点（不加密）：4 已连上，3 操作失败，5 超时
	 */
	public int startConnectAp(final ApConnectionNotifyCallbk callbk) {
		return run(new Task() {
			public void run(int requestId) {
				WifiConfiguration config = new WifiConfiguration();
				config.SSID = "\"" + AP_SSID + "\"";
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				int netId = mWifiManager.addNetwork(config);
				if (netId < 0 || !mWifiManager.enableNetwork(netId, true) || !mWifiManager.reconnect()) {
					notifyEvent(requestId, callbk, 3, null);
					return;
				}
				notifyEvent(requestId, callbk, waitForWifi(requestId, AP_SSID, CONNECT_TIMEOUT_MS) ? 4 : 5, null);
			}
		});
	}

	/**
	 * 等待连上名为ssid的wifi
	 */
	private boolean waitForWifi(int requestId, String ssid, int timeout) {
		for (int waited = 0; waited < timeout && !isCanceled(requestId); waited += POLL_MS) {
			if (WifiUtils.isConnectWifi(mContext, ssid)) {
				return true;
			}
			if (!sleep(POLL_MS)) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 把wifi和用户信息发给热点网络的网关（机器人），收回机器人的信息：9 收到（参数为TranSportInfo），
	 * 10 连接失败或超时，11 接收超时，12 数据不正确，13 连接断开
	 */
	public int sendWifiInfoToBox(final TranSportInfo info, final ApConnectionNotifyCallbk callbk) {
		return run(new Task() {
			public void run(int requestId) {
				DhcpInfo dhcp = mWifiManager.getDhcpInfo();
				if (dhcp == null || dhcp.gateway == 0) {
					notifyEvent(requestId, callbk, 10, null);
					return;
				}
				int gw = dhcp.gateway;
				byte[] addr = { (byte) gw, (byte) (gw >> 8), (byte) (gw >> 16), (byte) (gw >> 24) };
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(InetAddress.getByAddress(addr), BOX_PORT), SOCKET_TIMEOUT_MS);
				} catch (IOException e) {
					Log.e(TAG, "sendWifiInfoToBox() : connect " + e);
					closeSocket(socket);
					notifyEvent(requestId, callbk, 10, null);
					return;
				}
				int type;
				Object param = null;
				try {
					socket.setSoTimeout(SOCKET_TIMEOUT_MS);
					PrintWriter out = new PrintWriter(socket.getOutputStream());
					out.println(info.toJson());
					out.flush();
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					String line = in.readLine();
					if (line == null) {
						type = 13;
					} else {
						TranSportInfo reply = TranSportInfo.fromJson(line);
						if (reply == null || TextUtils.isEmpty(reply.getBoxSn())) {
							type = 12;
						} else {
							type = 9;
							param = reply;
						}
					}
				} catch (SocketTimeoutException e) {
					type = 11;
				} catch (IOException e) {
					Log.e(TAG, "sendWifiInfoToBox() : " + e);
					type = 13;
				} finally {
					closeSocket(socket);
				}
				notifyEvent(requestId, callbk, type, param);
			}
		});
	}

	private static void closeSocket(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新连接手机原来的wifi：7 已恢复，6 操作失败，8 超时
	 */
	public int reConnectNormalWifi(final String ssid, final int netWorkId, final ApConnectionNotifyCallbk callbk) {
		return run(new Task() {
			public void run(int requestId) {
				if (!enableNormalWifi(netWorkId)) {
					notifyEvent(requestId, callbk, 6, null);
					return;
				}
				notifyEvent(requestId, callbk, waitForWifi(requestId, ssid, CONNECT_TIMEOUT_MS) ? 7 : 8, null);
			}
		});
	}

	/**
	 * 重新连接手机原来的wifi，不等结果
	 */
	public void reConnectNormalWifiNotCheck(final String ssid, final int netWorkId) {
		Log.d(TAG, "reConnectNormalWifiNotCheck() : ssid = " + ssid);
		run(new Task() {
			public void run(int requestId) {
				enableNormalWifi(netWorkId);
			}
		});
	}

	private boolean enableNormalWifi(int netWorkId) {
		if (netWorkId < 0) {
			return false;
		}
		return mWifiManager.enableNetwork(netWorkId, true) && mWifiManager.reconnect();
	}

	/**
	 * 机器人连上手机原来的wifi后会上线。手机恢复联网后以机器人回复的sn码去绑定：
	 * 14 可以绑定（参数为sn码），16 手机没有恢复联网，17 sn码为空
	 */
	public int checkBoxConnectWifiState(final String boxSn, final ApConnectionNotifyCallbk callbk) {
		return run(new Task() {
			public void run(int requestId) {
				if (TextUtils.isEmpty(boxSn)) {
					notifyEvent(requestId, callbk, 17, null);
					return;
				}
				for (int waited = 0; waited < CHECK_TIMEOUT_MS && !isCanceled(requestId); waited += POLL_MS) {
					if (WifiUtils.isConnectWifi(mContext) && !WifiUtils.isConnectWifi(mContext, AP_SSID)) {
						notifyEvent(requestId, callbk, 14, boxSn);
						return;
					}
					if (!sleep(POLL_MS)) {
						return;
					}
				}
				notifyEvent(requestId, callbk, 16, null);
			}
		});
	}
}
