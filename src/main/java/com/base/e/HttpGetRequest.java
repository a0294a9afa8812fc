package com.base.e;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET request and drops the answer (the parsers' upload of each sentence they read).
 */
public class HttpGetRequest {

	/**
	 * The HTTP status, or -1 when the server could not be reached.
	 */
	public int send(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				in.close();
			}
			return code;
		} catch (Exception e) {
			com.base.log.ExceptionLogger.log(e);
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
