/*
 * Receives the conversation's widget broadcasts and turns each one into a widget posted for
 * display. init registers this receiver for three actions and destroy unregisters it, so destroy
 * must follow init. onReceive takes the command map from the intent and calls dispatchWidget. That
 * method builds an answer, a question, or a widget class named in the map (created by reflection),
 * gives it the service union and posts a WidgetShowTask on the handler. Registered
 * WidgetMessageReceivers also get every string passed to dispatchWidgetMessage.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.BasicServiceUnion;
import com.callator.base.inf.IViewContainer;
import com.callator.base.inf.IVoiceWidget;
import com.callator.base.inf.IWidgetControllor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetController extends BroadcastReceiver implements IWidgetControllor {

	private List<WidgetMessageReceiver> mIVoiceWidgetList;

	IViewContainer mCustomScrollView;
	private BasicServiceUnion mUnion;

	private Context mContext;

	/**
	 * Package prefix used by createWidget; widget names in the map are simple class names in this
	 * package.
	 */
	private static final String HEAD = "com.callator.voiceassistant.ui.widget.";
	private Handler mHandler;

	public WidgetController(IViewContainer customScrollView) {
		this.mCustomScrollView = customScrollView;
		mIVoiceWidgetList = new ArrayList<WidgetMessageReceiver>();
		// Handler() binds to the Looper of the constructing thread, so the controller must be
		// built on a thread that has a Looper, and show tasks run on that thread.
		mHandler = new Handler();
		mContext = customScrollView.getContext();
	}

	private void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("WIDGET_CONTROLLER_ADD_ANSWER");
		filter.addAction("WIDGET_CONTROLLER_ADD_QUESTION");
		filter.addAction("WIDGET_CONTROLLER_ADD_WIDGET");
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
	 * this relies on init having run.
	 */
	private void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	/**
	 * Resolves HEAD + name, so "WidgetContacts" becomes
	 * com.callator.voiceassistant.ui.widget.WidgetContacts, and calls that class's public
	 * (Context, Map) constructor. A missing class, a missing constructor or an exception thrown
	 * inside the constructor is logged and returns null.
	 */
	@Override
	public IVoiceWidget createWidget(String mHashMache, Context context, Map<String, Object> hashMap) {
		// 这里要返回对应的 widget
		Class<?> name;
		try {
			name = Class.forName(HEAD + mHashMache);
		} catch (ClassNotFoundException e) {
			LogManager.printStackTrace(e);
			return null;
		}
		IVoiceWidget voiceWidgetUnit = null;
		try {
			// getConstructor matches parameter types exactly, so the widget must declare a public
			// constructor taking Context and Map, not a subtype such as HashMap.
			Constructor<?> con = name.getConstructor(new Class[] {Context.class, Map.class });
			voiceWidgetUnit = (IVoiceWidget) con.newInstance(new Object[] {context, hashMap });
		} catch (SecurityException e) {
			LogManager.printStackTrace(e);
		} catch (NoSuchMethodException e) {
			LogManager.printStackTrace(e);
		} catch (IllegalArgumentException e) {
			LogManager.printStackTrace(e);
		} catch (InstantiationException e) {
			LogManager.printStackTrace(e);
		} catch (IllegalAccessException e) {
			LogManager.printStackTrace(e);
		} catch (InvocationTargetException e) {
			LogManager.printStackTrace(e);
		}
		return voiceWidgetUnit;
	}

	@Override
	public void destroy() {
		unRegister(mContext);
	}

	@Override
	public void dispatchWidget(Context context, String action, Map<String, Object> map, String widgetName) {
		IVoiceWidget voiceWidget = null;
		if ("WIDGET_CONTROLLER_ADD_ANSWER".equals(action)) {
			voiceWidget = new WidgetAnswer(context, map);
		} else if ("WIDGET_CONTROLLER_ADD_QUESTION".equals(action)) {
			voiceWidget = new WidgetQuestion(context, map);
		} else if ("WIDGET_CONTROLLER_ADD_WIDGET".equals(action)) {
			voiceWidget = createWidget(widgetName, context, map);
		}
		if (voiceWidget != null) {
			voiceWidget.setUnion(mUnion);
			mHandler.post(new WidgetShowTask(this, voiceWidget));
		}
	}

	@Override
	public void dispatchWidgetMessage(String message) {
		// The list is iterated directly, so receivers must not register or unregister from inside
		// receivedWidgetMessage.
		for (WidgetMessageReceiver mWidgetReceiver : mIVoiceWidgetList) {
			mWidgetReceiver.receivedWidgetMessage(message);
		}
	}

	@Override
	public BasicServiceUnion getUnion() {
		return mUnion;
	}

	@Override
	public void init() {
		register(mContext);
	}

	@Override
	public void onReceive(Context GontextExt, Intent intent) {
		// Intents with no action, an empty action or no COMMAND_DATA_KEY map are ignored.
		if (intent != null) {
			String action = intent.getAction();
			LogManager.e("action is " + action);
			if (action != null && !"".equals(action)) {
				HashMap<String, Object> hashMap = (HashMap<String, Object>) intent
						.getSerializableExtra("COMMAND_DATA_KEY");
				if (hashMap == null) {
					return;
				}
				String widgetName = (String) hashMap.get("WIDGET_NAME_KEY");
				// Widgets are made in the screen that holds the conversation (they measure its
				// window), whatever context the broadcast arrives with.
				dispatchWidget(mContext, action, hashMap, widgetName);

			}
		}

	}

	@Override
	public void registerWidgetMessageObserver(WidgetMessageReceiver mWidgetReceiver) {
		mIVoiceWidgetList.add(mWidgetReceiver);
	}

	@Override
	public void setUnion(BasicServiceUnion union) {
		this.mUnion = union;
	}

	@Override
	public void unRegisterWidgetMessageObserver(WidgetMessageReceiver mWidgetReceiver) {
		mIVoiceWidgetList.remove(mWidgetReceiver);
	}

}
