package com.callator.smart360.assistant.smarthome;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.host.Phone;
import com.callator.smart360.view.HomeActivity;

import org.robolectric.RuntimeEnvironment;

/** What the scene and socket tests do as a user (mobiles 1370004xxxx): sign in, reach a screen, find and tap texts. */
class SceneScreens {

	/** Signs the user in (registering it the first time) and, with a serial number, binds that box. */
	static void signIn(String mobile, String boxSn) throws Exception {
		int userId = Phone.signIn(mobile);
		if (boxSn != null) {
			AssistantServiceUtils.BoxEngineCreate();
			AssistantServiceUtils.BoxEngineBind(String.valueOf(userId), boxSn);
			AssistantServiceUtils.BoxEngineGetBoxList();
			Phone.waitFor(() -> boxSn.equals(BoxEntity.getInstance().getSelBoxSN()));
		}
	}

	/** The launcher's home screen, with its services loaded. */
	static HomeActivity home() {
		HomeActivity home = (HomeActivity) Phone.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		assertTrue(Phone.shows(home, "外卖美食"));
		return home;
	}

	/** Opens the latest screen started for this class (earlier ones are passed over). */
	static Activity next(Class<? extends Activity> screen) {
		Intent intent = started(screen);
		assertTrue("no " + screen.getSimpleName() + " started", intent != null);
		return Phone.open(intent);
	}

	/** The latest intent started for this class, or null. */
	static Intent started(Class<? extends Activity> screen) {
		Intent found = null;
		for (Intent intent; (intent = Phone.next()) != null; ) {
			if (screen.getName().equals(intent.getComponent().getClassName())) {
				found = intent;
			}
		}
		return found;
	}

	/** Taps the view showing this text, or the nearest clickable one holding it. */
	static void tap(Activity screen, String text) {
		assertTrue("no " + text, Phone.shows(screen, text));
		Phone.tap(Phone.find(screen.getWindow().getDecorView(), text));
	}

	static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Phone.settle(100);
	}
}
