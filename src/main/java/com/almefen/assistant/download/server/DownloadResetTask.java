package com.almefen.assistant.download.server;

import com.almefen.assistant.download.task.model.DownloadInfo;

import java.io.File;

/**
 * A download asked for anew after it was removed (stats -2): what it had downloaded goes, so that
 * it starts from the beginning.
 */
final class DownloadResetTask implements Runnable {
	private final DownloadInfo mInfo;

	DownloadResetTask(DownloadServer server, DownloadInfo info) {
		mInfo = info;
	}

	@Override
	public void run() {
		if (mInfo != null && mInfo.getFilePath() != null) {
			new File(mInfo.getFilePath()).delete();
		}
	}
}
