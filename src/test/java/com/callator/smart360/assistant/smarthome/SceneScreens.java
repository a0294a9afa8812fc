package com.callator.smart360.assistant.smarthome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.User;
import com.callator.smart360.model.user.UserDao;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.view.HomeActivity;

import org.robolectric.RuntimeEnvironment;

/** What the scene and socket tests do as a user (mobiles 1370004xxxx): sign in, reach a screen, find and tap texts. */
class SceneScreens {

	/** Signs the user in (registering it the first time) and, with a serial number, binds that box. */
	static void signIn(String mobile, String boxSn) throws Exception {
		UserDao dao = new UserDao();
		if (BackendServer.getVerifyCode(mobile) == null) {
			dao.sendVerifyCode(mobile, 1);
			dao.checkVerifyCode(mobile, BackendServer.getVerifyCode(mobile), 1);
			dao.addUser(new User(mobile, "secret1"), 1);
		}
		UserEntity.getInstance().login(mobile, "secret1", (type, data) -> { });
		Phone.waitFor(() -> mobile.equals(UserEntity.getInstance().getUserPhone()));
		if (boxSn != null) {
			AssistantServiceUtils.BoxEngineCreate();
			AssistantServiceUtils.BoxEngineBind(String.valueOf(UserEntity.getInstance().getUserId()), boxSn);
			AssistantServiceUtils.BoxEngineGetBoxList();
			Phone.waitFor(() -> boxSn.equals(BoxEntity.getInstance().getSelBoxSN()));
		}
	}

	/** The launcher's home screen, with its services loaded. */
	static HomeActivity home() {
		HomeActivity home = (HomeActivity) open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		assertTrue(shows(home, "外卖美食"));
		return home;
	}

	/** Opens the latest screen started for this class (earlier ones are passed over). */
	static Activity next(Class<? extends Activity> screen) {
		Intent intent = started(screen);
		assertTrue("no " + screen.getSimpleName() + " started", intent != null);
		return open(intent);
	}

	/** The latest intent started for this class, or null. */
	static Intent started(Class<? extends Activity> screen) {
		Intent found = null;
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (screen.getName().equals(intent.getComponent().getClassName())) {
				found = intent;
			}
		}
		return found;
	}

	static Activity open(Intent intent) {
		try {
			return Phone.open(intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The shown TextView with exactly this text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static boolean shows(Activity screen, String text) {
		return Phone.waitFor(() -> find(screen.getWindow().getDecorView(), text) != null);
	}

	/** Taps the view showing this text, or the nearest clickable one holding it. */
	static void tap(Activity screen, String text) {
		assertTrue("no " + text, shows(screen, text));
		View view = find(screen.getWindow().getDecorView(), text);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		Phone.settle(100);
	}

	static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Phone.settle(100);
	}
}
