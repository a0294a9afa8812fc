package com.almefen.assistant.download.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.almefen.assistant.download.server.DownloadServer;
import com.almefen.assistant.download.task.DownloadDao;
import com.almefen.assistant.download.task.DownloadRepository;
import com.almefen.assistant.download.task.model.DownloadInfo;

/**
 * Hands downloads to the download service.
 */
public class DownloadManager {
	private static final DownloadManager INSTANCE = new DownloadManager();

	public static DownloadManager getInstance() {
		return INSTANCE;
	}

	/** Keeps the download and asks the service to run it. */
	public void start(Context context, DownloadInfo info) {
		new DownloadDao(context).save(info);
		Intent intent = new Intent(context, DownloadServer.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		intent.putExtras(bundle);
		context.startService(intent);
	}

	/** Runs again each download that is not finished (waiting, downloading or stopped). */
	public void resumeAll(Context context) {
		DownloadRepository dao = new DownloadDao(context);
		for (Object info : dao.query(new Object[][][] {{{1, 0}}, {{1, 1}}, {{1, -1}}})) {
			start(context, (DownloadInfo) info);
		}
	}
}
