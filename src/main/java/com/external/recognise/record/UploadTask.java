package com.external.recognise.record;

import android.app.Service;

import com.callator.base.common.utl.LogManager;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.callator.voiceassistant.onlineconfig.UmengOnlineConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads the last recording of the wake-up speech (WakeupFile.wav, written when the speech after
 * the wake word ends) to the upload server (the online parameter uploadUrl), then stops the
 * service; the recording is deleted once the server took it.
 */
final class UploadTask implements Runnable {
	static final String RECORDING = "/data/data/com.almefen.assistant.main/WakeupFile.wav";
	private final UploadService mService;

	UploadTask(UploadService service) {
		mService = service;
	}

	@Override
	public void run() {
		File file = new File(RECORDING);
		try {
			if (file.isFile() && upload(file)) {
				file.delete();
			}
		} finally {
			mService.running = false;
			mService.stopSelf();
		}
	}

	private boolean upload(File file) {
		String url = new OnlineConfigurationUtil(mService).getOnLineParam(UmengOnlineConfig.UMKEY_UPLOAD_URL);
		if (url == null || url.length() == 0) {
			url = "http://uploadvoice.assistant.example:2222/fileupload/upload";
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url + "?type=wav&name=" + file.getName()).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "audio/wav");
			OutputStream out = connection.getOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			LogManager.printStackTrace(e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
