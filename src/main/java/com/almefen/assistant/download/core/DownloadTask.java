package com.almefen.assistant.download.core;

import android.content.Context;
import android.content.Intent;

import com.almefen.assistant.download.task.DownloadDao;
import com.almefen.assistant.download.task.model.DownloadInfo;
import com.callator.base.common.utl.LogManager;
import com.callator.base.upgrade.download.FileDownloader;
import com.callator.base.upgrade.util.SystemUtil;

import java.io.File;
import java.util.List;

/**
 * The download kept under a key, on its own thread: its status is kept as it goes; the file
 * downloaded is handed to the installer (DOWNLOAD_FINISH) or the download stops (DOWNLOAD_FAIL), and
 * the listener is told either way.
 */
public class DownloadTask {
	/** Told when the task ends. */
	public interface Listener {
		void onFinish(DownloadTask task);
	}

	private final Context mContext;
	private final String mKey;
	private final Listener mListener;
	private Thread mThread;

	public DownloadTask(Context context, String key, Listener listener) {
		mContext = context;
		mKey = key;
		mListener = listener;
	}

	public String getKey() {
		return mKey;
	}

	public synchronized void start() {
		if (mThread != null && mThread.isAlive()) {
			return;
		}
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		});
		mThread.start();
	}

	private void download() {
		DownloadDao dao = new DownloadDao(mContext);
		List<Object> found = dao.query(new Object[][][] {{{0, mKey}}});
		if (found.isEmpty()) {
			mListener.onFinish(this);
			return;
		}
		DownloadInfo info = (DownloadInfo) found.get(0);
		info.setStatus(1);
		dao.save(info);
		File file = new File(info.getFilePath());
		Intent result;
		try {
			FileDownloader downloader = new FileDownloader(mContext, mKey, file.getParentFile());
			downloader.download(null);
			downloader.getSaveFile().renameTo(file);
			info.setStatus(3);
			result = new Intent("DOWNLOAD_FINISH");
			SystemUtil.installApk(mContext, file.getPath());
		} catch (Exception e) {
			LogManager.printStackTrace(e);
			info.setStatus(-1);
			result = new Intent("DOWNLOAD_FAIL");
		}
		dao.save(info);
		result.putExtra("info", info);
		mContext.sendBroadcast(result);
		mListener.onFinish(this);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadTask && ((DownloadTask) o).mKey.equals(mKey);
	}

	@Override
	public int hashCode() {
		return mKey.hashCode();
	}
}
