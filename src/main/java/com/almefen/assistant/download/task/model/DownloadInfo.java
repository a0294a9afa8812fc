package com.almefen.assistant.download.task.model;

import java.io.Serializable;

/**
 * A file to download: its address (the key), what it is (name, and the package of an app), where
 * it goes and how far it is (status: 0 waiting, 1 downloading, 3 downloaded, -1 stopped,
 * 2 installed, -2 removed).
 */
public class DownloadInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String name;
	private String packageName;
	private String filePath;
	private int status;

	public DownloadInfo(String key, String name, String packageName, String filePath) {
		this.key = key;
		this.name = name;
		this.packageName = packageName;
		this.filePath = filePath;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
