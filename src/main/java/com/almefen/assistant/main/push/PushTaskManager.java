package com.almefen.assistant.main.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The push service's tasks: one for each channel subscribed to, which fetches the channel's new
 * messages from the push server.
 */
public class PushTaskManager {
	/** The push server. */
	static final String SERVER = "http://push.assistant.example:8890/push/";

	/** Whether init is still to run, before the first round. */
	public static volatile boolean initRequired = true;

	private final Context mContext;

	public PushTaskManager(Context context) {
		mContext = context;
	}

	/** Makes sure the channel lists are loaded before the first round. */
	public static synchronized void init(Context context) {
		PushDataManager.getInstance(context);
		CategoryDataManager.getInstance(context);
		initRequired = false;
	}

	/** The tasks for the channels subscribed to now. */
	public List<PushListener> getListeners() {
		List<PushListener> listeners = new ArrayList<PushListener>();
		for (PushItem item : PushDataManager.getInstance(mContext).getItems()) {
			listeners.add(new ChannelPushTask(mContext, item.getContentId()));
		}
		return listeners;
	}
}
