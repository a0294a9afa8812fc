package com.callator.smart360.assistant.devicemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.view.WindowManagerGlobal;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.User;
import com.callator.smart360.model.user.UserDao;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.view.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the box tests do as a user: sign in, reach the box list from home, tap, read the screen. */
class BoxScreens {

	static <T extends Activity> ActivityController<T> opened(ActivityController<T> screen) {
		return Phone.opened(screen);
	}

	static void closeAll() {
		Phone.closeAll();
	}

	/** Registers and signs in a user of this helper's range (1370001xxxx); returns the user id. */
	static int signIn(String mobile) throws Exception {
		UserDao dao = new UserDao();
		dao.sendVerifyCode(mobile, 1);
		dao.checkVerifyCode(mobile, BackendServer.getVerifyCode(mobile), 1);
		int userId = dao.addUser(new User(mobile, "secret1"), 1).getId();
		UserEntity.getInstance().login(mobile, "secret1", (type, data) -> { });
		Phone.waitFor(() -> mobile.equals(UserEntity.getInstance().getUserPhone()));
		return userId;
	}

	/** Home (which starts the box engine for the signed-in user), right menu, box assistant. */
	static ActivityController<BoxAssistantActivity> boxList() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Phone.settle(500);
		home.findViewById(R.id.title_right_btn).performClick();
		home.findViewById(R.id.main_right_menu_assistant_btn).performClick();
		ActivityController<BoxAssistantActivity> list = opened(Robolectric.buildActivity(BoxAssistantActivity.class, next()).setup());
		Phone.settle(500);
		return list;
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the next screen the app started; fails when it is not of this class. */
	static <T extends Activity> ActivityController<T> open(Class<T> screen) {
		Intent intent = next();
		if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + ", started: " + intent);
		}
		ActivityController<T> c = opened(Robolectric.buildActivity(screen, intent).setup());
		Phone.settle(300);
		return c;
	}

	/** Hands the result of a finished screen back to the screen that started it for a result. */
	static void result(ActivityController<?> finished, ActivityController<?> opener) {
		shadowOf(opener.get()).receiveResult(finished.get().getIntent(), shadowOf(finished.get()).getResultCode(),
				shadowOf(finished.get()).getResultIntent());
		Phone.settle(100);
	}

	/** Taps the row of the list that shows this text. */
	static void tapRow(ListView list, String text) {
		View row = find(list, text);
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		list.performItemClick(row, list.getPositionForView(row), 0);
		Phone.settle(100);
	}

	/** The shown view with exactly this text in a window on the screen (the top one first), or null. */
	static TextView onScreen(String text) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			TextView v = find(windows.get(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Taps the shown view with exactly this text (in the screen, a dialog or a pop-up). */
	static void tap(String text) {
		TextView v = onScreen(text);
		if (v == null) {
			throw new AssertionError("nothing shows " + text);
		}
		// the row or button the text is in takes the tap
		View target = v;
		while (!target.isClickable() && target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		target.performClick();
		Phone.settle(100);
	}

	/** Waits until the screen shows this text. */
	static boolean shows(Activity screen, String text) {
		return Phone.waitFor(() -> find(screen.getWindow().getDecorView(), text) != null);
	}

	/** The content of the dialog shown last. */
	static View lastDialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The shown TextView with exactly this text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
