package com.base.net;

import android.content.Context;
import android.provider.Settings;

import com.base.command.CommandArgs;
import com.base.log.ExceptionLogger;
import com.callator.base.umeng.OnlineConfigurationUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the answer server (the online parameter askUrl) about a sentence no local parser took:
 * GET askUrl?question=...&deviceId=...&(params), answered with the command to run as JSON,
 * {"commandName":"CommandChat","args":["...","..."]}. send() asks on its own thread and hands the
 * answer (null when the server can't be reached or answers nothing usable) to the callback there.
 */
public class RequestBuilder {

	public interface Callback {
		public void onAnswer(CommandArgs answer);
	}

	private Context mContext;
	private Callback mCallback;
	private Map<String, String> mParams = new LinkedHashMap<String, String>();

	private RequestBuilder(Context context, Callback callback) {
		mContext = context;
		mCallback = callback;
	}

	public static RequestBuilder create(Context context, Callback callback) {
		return new RequestBuilder(context, callback);
	}

	public RequestBuilder addParams(Map<String, String> params) {
		if (params != null) {
			mParams.putAll(params);
		}
		return this;
	}

	public void send(final String question) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommandArgs answer = null;
				try {
					answer = ask(question);
				} catch (Exception e) {
					ExceptionLogger.log(e);
				}
				mCallback.onAnswer(answer);
			}
		}).start();
	}

	private CommandArgs ask(String question) throws Exception {
		String base = new OnlineConfigurationUtil(mContext).getOnLineParam("askUrl");
		if (base == null || "".equals(base)) {
			return null;
		}
		StringBuilder url = new StringBuilder(base);
		url.append(base.contains("?") ? "&" : "?").append("question=").append(URLEncoder.encode(question, "utf-8"));
		url.append("&deviceId=").append(URLEncoder.encode(String.valueOf(Settings.Secure.getString(
				mContext.getContentResolver(), Settings.Secure.ANDROID_ID)), "utf-8"));
		for (Map.Entry<String, String> param : mParams.entrySet()) {
			url.append('&').append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "utf-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			String result = body.toString("utf-8");
			JSONObject json = new JSONObject(result);
			CommandArgs answer = new CommandArgs();
			answer.commandName = json.optString("commandName", null);
			JSONArray args = json.optJSONArray("args");
			for (int i = 0; args != null && i < args.length(); i++) {
				answer.addArgument(args.isNull(i) ? null : args.getString(i));
			}
			answer.result = result;
			answer.commandText = question;
			answer.text = question;
			answer.question = question;
			return answer.commandName == null ? null : answer;
		} finally {
			conn.disconnect();
		}
	}
}
