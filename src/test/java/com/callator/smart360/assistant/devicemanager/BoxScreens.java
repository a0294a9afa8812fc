package com.callator.smart360.assistant.devicemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.view.WindowManagerGlobal;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.Phone;
import com.callator.smart360.view.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the box tests do as a user: reach the box list from home, tap, read the screen. */
public class BoxScreens {

	/** Home (which starts the box engine for the signed-in user), right menu, box assistant. */
	static ActivityController<BoxAssistantActivity> boxList() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Phone.settle(500);
		home.findViewById(R.id.title_right_btn).performClick();
		home.findViewById(R.id.main_right_menu_assistant_btn).performClick();
		ActivityController<BoxAssistantActivity> list = Phone.opened(Robolectric.buildActivity(BoxAssistantActivity.class, Phone.next()).setup());
		Phone.settle(500);
		return list;
	}

	/** Opens the next screen the app started; fails when it is not of this class. */
	static <T extends Activity> ActivityController<T> open(Class<T> screen) {
		Intent intent = Phone.next();
		if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + ", started: " + intent);
		}
		ActivityController<T> c = Phone.opened(Robolectric.buildActivity(screen, intent).setup());
		Phone.settle(300);
		return c;
	}

	/** Hands the result of a finished screen back to the screen that started it for a result. */
	static void result(ActivityController<?> finished, ActivityController<?> opener) {
		shadowOf(opener.get()).receiveResult(finished.get().getIntent(), shadowOf(finished.get()).getResultCode(),
				shadowOf(finished.get()).getResultIntent());
		Phone.settle(100);
	}

	/** The shown view with exactly this text in a window on the screen (the top one first), or null. */
	static TextView onScreen(String text) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			TextView v = Phone.find(windows.get(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Taps the shown view with exactly this text (in the screen, a dialog or a pop-up). */
	public static void tap(String text) {
		TextView v = onScreen(text);
		if (v == null) {
			throw new AssertionError("nothing shows " + text);
		}
		// the row or button the text is in takes the tap
		Phone.tap(v);
	}

	/** A finger drawn leftwards across the row, which opens its swipe menu. */
	public static void swipeLeft(ListView list, View row) {
		long t = SystemClock.uptimeMillis();
		int y = row.getTop() + row.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y, 0));
		for (int x = list.getWidth() - 40; x > 0; x -= 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/** The content of the dialog shown last. */
	static View lastDialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
