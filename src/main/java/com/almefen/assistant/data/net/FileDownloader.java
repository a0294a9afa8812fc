package com.almefen.assistant.data.net;

import com.almefen.assistant.data.PathConfig;
import com.almefen.common.config.AppConfig;
import com.almefen.common.util.Logger;

import java.io.File;
import java.io.IOException;

/** Downloads a start picture into PathConfig.startPicDir, off the UI thread. */
public class FileDownloader {
	private final AppConfig config;

	public FileDownloader(AppConfig config) {
		this.config = config;
	}

	public void download(final String url) {
		new Thread() {
			public void run() {
				try {
					new com.callator.base.upgrade.download.FileDownloader(config.getContext(), url, new File(PathConfig.startPicDir)).download(null);
				} catch (IOException e) {
					Logger.logException(e);
				}
			}
		}.start();
	}
}
