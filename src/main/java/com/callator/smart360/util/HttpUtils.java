package com.callator.smart360.util;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * GET请求，返回响应正文供调用者读取；请求失败或状态码不是2xx时返回null。
 */
public class HttpUtils {

	private static final String LOGTAG = "[HttpUtils]";

	public static HttpEntity getEntitywithGetMethod(String url, Map<String, String> headerMap) {
		try {
			return getEntitywithGetMethod(new HttpGet(url), headerMap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param headerMap 额外的请求头，可为null
	 */
	public static HttpEntity getEntitywithGetMethod(HttpGet httpGet, Map<String, String> headerMap) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			if (headerMap != null) {
				for (Map.Entry<String, String> entry : headerMap.entrySet()) {
					httpGet.setHeader(entry.getKey(), entry.getValue());
				}
			}
			HttpResponse res = client.execute(httpGet);
			int statusCode = res.getStatusLine().getStatusCode();
			LogMgr.getInstance().i(LOGTAG, "==>HttpUtils::getEntitywithGetMethod()::" + httpGet.getURI() + " status:" + statusCode);
			if (statusCode >= 200 && statusCode < 300) {
				return res.getEntity();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The content handed on is read as it comes (an update's download shows its progress);
		// when nothing is handed on, the connection is let go here.
		client.getConnectionManager().shutdown();
		return null;
	}
}
