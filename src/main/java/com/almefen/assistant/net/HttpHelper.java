package com.almefen.assistant.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page (UTF-8) on its own thread; the callback hears it on the main thread, null when
 * it could not be had.
 */
public class HttpHelper {

	public interface Callback {
		void onResult(String body);
	}

	public static void request(final String url, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
						conn.disconnect();
					}
					body = out.toString("UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String result = body;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result);
					}
				});
			}
		}).start();
	}
}
