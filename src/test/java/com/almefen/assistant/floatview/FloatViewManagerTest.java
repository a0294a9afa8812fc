package com.almefen.assistant.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.almefen.assistant.main.AssistantMainActivity;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The float button, when on, stands over the home screen while the assistant's service runs; a tap
 * opens the assistant listening.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewManagerTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The phone's home screen (a launcher app) is in front. */
	private static void onHomeScreen() {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.android.launcher";
		launcher.activityInfo.name = "com.android.launcher.Launcher";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(home, launcher);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The views standing over other apps. */
	private static List<View> floating() {
		ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
		return windows.getViews();
	}

	private static void boot() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Phone.settle(100);
		Phone.services();
		Phone.settle(200);
	}

	@Test
	public void theFloatButtonShowsOnTheHomeScreenOnlyWhenOn() {
		onHomeScreen();
		boot();
		assertEquals(0, floating().size());
		Phone.closeAll();

		new BaseContext(app()).setPrefBoolean("PKEY_OPEN_FLOAT_BUTTON", true);
		boot();
		assertEquals(1, floating().size());
		// Turned off in the settings: it goes.
		new BaseContext(app()).setPrefBoolean("PKEY_OPEN_FLOAT_BUTTON", false);
		app().sendBroadcast(new Intent("AKEY_CHANGE_FLOAT_VIEW"));
		Phone.settle(200);
		assertEquals(0, floating().size());
	}

	@Test
	public void aTapOnTheFloatButtonOpensTheAssistantListening() {
		onHomeScreen();
		new BaseContext(app()).setPrefBoolean("PKEY_OPEN_FLOAT_BUTTON", true);
		boot();
		Phone.tap(floating().get(0));
		Intent open = Phone.next();
		assertEquals(AssistantMainActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("IKEY_IS_COME_FLOAT_BUTTON", false));
		// The screen opens; its listening is counted from its start.
		ActivityController<AssistantMainActivity> screen = Phone.opened(Robolectric.buildActivity(AssistantMainActivity.class, open).create());
		AtomicInteger listening = Phone.listening(screen.get());
		screen.start().postCreate(null).resume().visible();
		Phone.settle(2500);
		assertEquals(1, listening.get());
	}
}
