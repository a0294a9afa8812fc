package com.almefen.common.util;

import com.callator.base.common.utl.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a page over HTTP.
 */
public class HttpFetcher {

	private static final int TIMEOUT = 10000;

	/**
	 * The page's body as UTF-8 text, or null when it can't be read (no network, an error status).
	 */
	public String get(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogManager.w("HttpFetcher", "get", url + ": " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			LogManager.printStackTrace(e, "HttpFetcher", "get");
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
