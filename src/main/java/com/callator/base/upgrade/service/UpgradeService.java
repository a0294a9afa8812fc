/*
 * Runs file downloads keyed by their path, shows per-path progress notifications and installs the
 * APK when a download completes. onStartCommand either starts a new DownloadFile, which it does
 * only when external storage is mounted and a network is connected, or brings an existing download
 * for that path back to foreground mode. A broadcast receiver registered in onCreate reacts to
 * progress, error, cancel and completion actions, each carrying the path in a "filepath" extra.
 * Two maps share that path as key: one for downloads, one for notifications. The service stops
 * itself when a completion leaves no downloads.
 */
package com.callator.base.upgrade.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.android.downloader.R;
import com.callator.base.upgrade.download.DownloadFile;
import com.callator.base.upgrade.ui.NotificationView;
import com.callator.base.upgrade.util.PreferenceUtil;
import com.callator.base.upgrade.util.SystemUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpgradeService extends Service {

	public static final int PRE_DOWNLOAD = 0;
	public static final String CANCEL_ITEM_THREAD = "CANCEL_ITEM_THREAD";
	public static final String CANCEL_THREAD = "CANCEL_THREAD";
	public static final String DOWNLOAD_COMPLETE = "DOWNLOAD_COMPLETE";
	public static final String DOWNLOAD_ERROR = "DOWNLOAD_ERROR";
	public static final String CANCEL_NOTICE = "CANCEL_NOTICE";
	public static final String SERVICE_END = "SERVICE_END";
	public static final String BACKGROUND_DOWNLOAD = "BACKGROUND_DOWNLOAD";
	public static final String UPDATA_PROGRESS = "SERVICE_UPDATA_PROGRESS";
	/**
	 * Path to DownloadFile; entries are removed on item cancel, error, thread cancel and
	 * completion.
	 */
	private Map<String, Object> mDownloadThread = new HashMap<String, Object>();
	private DownloadFile mDownloadFile;
	/**
	 * Path to NotificationView; these entries are added and removed independently of the download
	 * map.
	 */
	Map<String, Object> mNotice = new HashMap<String, Object>();
	private String mFileName = "";
	private String mFilePath = "";

	private PreferenceUtil mPreferenceUtil;
	private ServieBrocast mServieBrocast;
	/**
	 * Handed to every DownloadFile this service creates.
	 */
	private Handler mHandler = new DownloadMessageHandler(this);

	public class ServieBrocast extends BroadcastReceiver {
		@Override
		public synchronized void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(SERVICE_END)) {
			} else if (action.equals(CANCEL_ITEM_THREAD)) {
				// Stops the download and removes its notification; each step is skipped if that
				// path has no entry.
				String path = intent.getStringExtra("filepath");
				if (mDownloadThread.containsKey(path)) {
					DownloadFile file = (DownloadFile) mDownloadThread
							.get(path);
					file.cancelDownload();
					mDownloadThread.remove(path);
				}
				if (mNotice.containsKey(path)) {
					NotificationView view = (NotificationView) mNotice
							.get(path);
					view.cancelNotification();
					mNotice.remove(path);
				}
			} else if (action.equals(BACKGROUND_DOWNLOAD)) {
				// Only affects a path that is already downloading: marks it as a background
				// download and adds a notification if it has none.
				String filePath = intent.getStringExtra("filepath");
				if (mDownloadThread.containsKey(filePath)) {
					DownloadFile file = (DownloadFile) mDownloadThread
							.get(filePath);
					file.setBackgroundDownload(true);
					if (!mNotice.containsKey(filePath)) {
						NotificationView view = new NotificationView(
								getApplicationContext(), file.getmFileName(),
								filePath);
						mNotice.put(filePath, view);
					}
				}
			} else if (action.equals(UPDATA_PROGRESS)) {
				String filePath = intent.getStringExtra("filepath");
				String fileName = intent.getStringExtra("filename");
				// Progress is read from an extra keyed by the action string itself and defaults to
				// 0; a notification is created on the first update even if the path has no
				// download entry.
				int progress = intent.getIntExtra(UPDATA_PROGRESS, 0);
				NotificationView view = null;
				if (!mNotice.containsKey(filePath)) {
					view = new NotificationView(getApplicationContext(),
							fileName, filePath);
					mNotice.put(filePath, view);
				} else {
					view = (NotificationView) mNotice.get(filePath);
				}
				if (view != null) {
					view.setProgressBar(progress);
				}
			} else if (action.equals(DOWNLOAD_ERROR)) {
				String msg = intent.getStringExtra(DOWNLOAD_ERROR);
				String filepath = intent.getStringExtra("filepath");
				if (mNotice.containsKey(filepath)) {
					NotificationView view = (NotificationView) mNotice
							.get(filepath);
					// The view is given the message and then dropped from the map, so a later
					// progress update for this path would create a new view.
					view.setErrorMesage(msg);
					mNotice.remove(filepath);
				}
				// The download entry is forgotten without calling cancelDownload.
				if (mDownloadThread.containsKey(filepath)) {
					mDownloadThread.get(filepath);
					mDownloadThread.remove(filepath);
				}
			} else if (action.equals(CANCEL_NOTICE)) {
				String filepath = intent.getStringExtra("filepath");
				// Removes only the notification; the download entry is left alone.
				if (mNotice.containsKey(filepath)) {
					NotificationView view = (NotificationView) mNotice
							.get(filepath);
					view.cancelNotification();
					mNotice.remove(filepath);
				}
			} else if (action.equals(CANCEL_THREAD)) {
				String filepath = intent.getStringExtra("filepath");
				// Drops the download entry without cancelling it or touching its notification.
				if (mDownloadThread.containsKey(filepath)) {
					mDownloadThread.get(filepath);
					mDownloadThread.remove(filepath);
				}
			} else if (action.equals(DOWNLOAD_COMPLETE)) {
				String downloadPath = intent.getStringExtra("filepath");
				if (mNotice.containsKey(downloadPath)) {
					NotificationView view = (NotificationView) mNotice
							.get(downloadPath);
					view.cancelNotification();
					mNotice.remove(downloadPath);}
				if (mDownloadThread.containsKey(downloadPath)) {
					DownloadFile file = (DownloadFile) mDownloadThread
							.get(downloadPath);
					// The APK installed is the file at the DownloadFile's own save path, not the
					// "filepath" URL key.
					String savePath = file.getSavePath().getPath();
					SystemUtil.installApk(getApplicationContext(), savePath);
					mDownloadThread.remove(downloadPath);
				} 
				// Also runs when the completed path was unknown, so the service ends whenever no
				// downloads remain.
				if (mDownloadThread.size() == 0) {
					UpgradeService.this.stopSelf();
				}

			}
		}
	}

	/** 检测网络是否连接 */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifiInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mMobileInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A null NetworkInfo for either type counts as not connected; either transport being
		// connected is enough.
		return (mWifiInfo != null && mWifiInfo.isConnected())
				|| (mMobileInfo != null && mMobileInfo.isConnected()) ? true
				: false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mPreferenceUtil = new PreferenceUtil(this);
		// Resets the stored download state to PRE_DOWNLOAD (0) each time the service is created.
		mPreferenceUtil.setPrefrence("KEY_INT_DOWNLOAD_STATE", PRE_DOWNLOAD);
		mServieBrocast = new ServieBrocast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(CANCEL_ITEM_THREAD);
		filter.addAction(SERVICE_END);
		filter.addAction(BACKGROUND_DOWNLOAD);
		filter.addAction(UPDATA_PROGRESS);
		filter.addAction(DOWNLOAD_ERROR);
		filter.addAction(CANCEL_THREAD);
		filter.addAction(DOWNLOAD_COMPLETE);
		filter.addAction(CANCEL_NOTICE);
		// On API 33 and above the receiver is registered as not exported, so broadcasts from other
		// apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mServieBrocast, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mServieBrocast, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mServieBrocast);
	}

	/** Service开始 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system may pass a null intent when it restarts the service; then nothing is started.
		if (intent != null) {
			mFileName = intent.getStringExtra("filename");
			mFilePath = intent.getStringExtra("filepath");
			// Restarting an active path does not start a second download; instead, every
			// foreground download without a notification gets one.
			if (mDownloadThread.containsKey(mFilePath)) {
				Iterator<Map.Entry<String, Object>> iterator = mDownloadThread
						.entrySet().iterator();
				while (iterator.hasNext()) {
					mDownloadFile = (DownloadFile) iterator.next().getValue();
					if (!mDownloadFile.getBackgroundDownload()) {
						if (!mNotice.containsKey(mDownloadFile.getmPath())) {
							NotificationView view = new NotificationView(
									getApplicationContext(),
									mDownloadFile.getmFileName(),
									mDownloadFile.getmPath());
							mNotice.put(mDownloadFile.getmPath(), view);}
					}
				}
				mDownloadFile = (DownloadFile) mDownloadThread.get(mFilePath);
				// The requested download returns to foreground mode.
				mDownloadFile.setBackgroundDownload(false);
			} else {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
            		if (checkNetWork(this)) {
            			mDownloadFile = new DownloadFile(getApplicationContext(),
            					mHandler);
            			// Saves into a directory that SystemUtil builds for the "apkFile" name;
            			// the entry is stored under the path key so later broadcasts can find it.
            			mDownloadFile.download(mFilePath,SystemUtil.getExternalFilesPath(getApplicationContext(), "apkFile"));
            			mDownloadFile.setmFileName(mFileName);
            			mDownloadThread.put(mFilePath, mDownloadFile);
            		} else {
            			// Failures are only broadcast as "UPGRADE_ERROR_MESSAGE" with the path and
            			// a localized message; nothing is recorded, so a later start tries again.
            			Intent intentCast = new Intent(
            					"UPGRADE_ERROR_MESSAGE");
            			intentCast.putExtra("filepath", mFilePath);
            			intentCast.putExtra("UPGRADE_ERROR_MESSAGE",
            					getApplicationContext().getResources().getString(
            							R.string.network_unavailable));
            			sendBroadcast(intentCast);
            		}
                } else {
        			Intent intentCast = new Intent(
        					"UPGRADE_ERROR_MESSAGE");
        			intentCast.putExtra("filepath", mFilePath);
        			intentCast.putExtra("UPGRADE_ERROR_MESSAGE",
        					getApplicationContext().getResources().getString(
        							R.string.storage_unmounted));
        			sendBroadcast(intentCast);
                }
			}
		}
		// Returns the base class's default restart mode.
		return super.onStartCommand(intent, flags, startId);
	}
}
