package com.almefen.assistant.main.push;

import android.content.Context;

import com.base.config.CommandArguments;
import com.callator.base.common.utl.LogManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the push server's channel list, off the main thread, and hands it to the callback
 * (null when it could not be had).
 */
public class ConfigLoader {
	/** Receives the channel list. */
	public interface Callback {
		void onLoaded(CommandArguments config);
	}

	private final Context mContext;

	public ConfigLoader(Context context) {
		mContext = context;
	}

	public void load(final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onLoaded(fetch());
			}
		}).start();
	}

	private CommandArguments fetch() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(PushTaskManager.SERVER + "channels").openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new CommandArguments(conn.getInputStream());
		} catch (Exception e) {
			LogManager.printStackTrace(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
