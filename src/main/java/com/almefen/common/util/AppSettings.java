package com.almefen.common.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The older reminder screens' session: the application context and the screens open. */
public class AppSettings {
	private static final AppSettings instance = new AppSettings();
	private static final List<Activity> activities = new ArrayList<Activity>();
	private static Context context;

	public static AppSettings getInstance() {
		return instance;
	}

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
