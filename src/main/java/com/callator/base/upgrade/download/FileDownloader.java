package com.callator.base.upgrade.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at an address into a folder, under the last part of the address as its name,
 * telling the listener the bytes it has so far. A download cancelled stops where it is and keeps
 * no file.
 */
public class FileDownloader {

	private final String mUrl;
	private final File mSaveFile;
	private volatile boolean mCancelled;
	private volatile boolean mBackground;
	private int mFileSize = -1;

	public FileDownloader(Context context, String url, File saveDir) {
		mUrl = url;
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		saveDir.mkdirs();
		mSaveFile = new File(saveDir, name.length() == 0 ? "download.apk" : name);
	}

	/** The size the server gave, -1 before the download began or when it gave none. */
	public int getFileSize() {
		return mFileSize;
	}

	public File getSaveFile() {
		return mSaveFile;
	}

	public void setBackgroundDownload(boolean background) {
		mBackground = background;
	}

	public boolean isBackgroundDownload() {
		return mBackground;
	}

	public void cancelDownload() {
		mCancelled = true;
	}

	public boolean isCancelled() {
		return mCancelled;
	}

	/**
	 * Downloads the whole file; returns its size. Throws when the server does not give it or the
	 * download was cancelled.
	 */
	public int download(DownloadProgressListener listener) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		InputStream in = null;
		FileOutputStream out = null;
		int done = 0;
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("server answered " + conn.getResponseCode());
			}
			mFileSize = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(mSaveFile);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (mCancelled) {
					throw new IOException("cancelled");
				}
				out.write(buffer, 0, read);
				done += read;
				if (listener != null) {
					listener.onDownloadSize(done);
				}
			}
		} catch (IOException e) {
			if (out != null) {
				out.close();
				out = null;
			}
			mSaveFile.delete();
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
		return done;
	}
}
