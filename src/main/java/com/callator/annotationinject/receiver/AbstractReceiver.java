/*
 * Maps broadcast actions to listeners and registers itself for them. The constructor calls init()
 * and then addActionMappings(), so a subclass prepares its state in init() and adds pairs through
 * addActionMapping. register() builds intent filters from the recorded actions, onReceive() looks
 * up the listener by the intent's action, and unRegister() unregisters and clears the action list
 * and listener map.
 */
package com.callator.annotationinject.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractReceiver extends BroadcastReceiver implements IBroadcastHandler {
	public interface OnReceiverListener {
		void onReceiver(Context context, Intent intent);
	}

	private List<String> mActionList = null;
	private Map<String, OnReceiverListener> mMapping = null;
	private Map<String, String> mSchemas = null;

	protected AbstractReceiver() {
		mActionList = new ArrayList<String>();
		mMapping = new HashMap<String, OnReceiverListener>();
		mSchemas = new HashMap<String, String>();
		init();
		addActionMappings();
	}

	private OnReceiverListener getRunnable(String action) {
		return mMapping.get(action);
	}

	/**
	 * Null or empty actions and null listeners are ignored, and a null or empty schema leaves the
	 * action without a scheme. A repeated action is listed again, and its map entry takes the
	 * newer listener.
	 */
	protected void addActionMapping(String action, OnReceiverListener runnable, String schema) {
		if (action != null && !"".equals(action) && runnable != null) {
			mActionList.add(action);
			mMapping.put(action, runnable);
			if (!(schema == null || schema.equals(""))) {
				mSchemas.put(action, schema);
			}
		}
	}

	protected abstract void addActionMappings();

	protected abstract void init();

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent yields a null action, which matches no entry because null actions are
		// never added, so nothing runs.
		String action = intent == null ? null : intent.getAction();
		OnReceiverListener onReceiverListener = getRunnable(action);
		if (onReceiverListener != null) {
			onReceiverListener.onReceiver(context, intent);
		}
	}

	@Override
	public void register(Context context) {
		// After unRegister() has emptied the list, the subclass adds its mappings again before any
		// filter is built.
		if (mActionList.isEmpty()) {
			addActionMappings();
		}
		IntentFilter intentFilter = new IntentFilter();
		for (int i = 0; i < mActionList.size(); i++) {
			String action = mActionList.get(i);
			String schema = mSchemas.get(action);
			// An action with a scheme gets its own filter, so other actions need no scheme.
			if (schema != null) {
				IntentFilter schemaFilter = new IntentFilter(action);
				schemaFilter.addDataScheme(schema);
				context.registerReceiver(this, schemaFilter);
			} else {
				intentFilter.addAction(action);
			}
		}
		context.registerReceiver(this, intentFilter);
	}

	@Override
	public void unRegister(Context context) {
		// Both lists are cleared; a later register rebuilds them.
		context.unregisterReceiver(this);
		mActionList.clear();
		mMapping.clear();
	}
}
