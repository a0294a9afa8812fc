package com.callator.smart360.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.User;
import com.callator.smart360.model.user.UserDao;
import com.callator.smart360.model.user.UserEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the settings tests do as a user: reach settings from home, tap, find texts. */
class SetScreens {

	/** Signs in a user of this helper's range (1350005xxxx), registering it the first time. */
	static void signIn(String mobile) {
		UserDao dao = new UserDao();
		try {
			dao.sendVerifyCode(mobile, 1);
			dao.checkVerifyCode(mobile, BackendServer.getVerifyCode(mobile), 1);
			dao.addUser(new User(mobile, "secret1"), 1);
		} catch (Exception alreadyRegistered) {
		}
		UserEntity.getInstance().login(mobile, "secret1", (type, data) -> { });
		Phone.waitFor(() -> mobile.equals(UserEntity.getInstance().getUserPhone()));
	}

	/** The launcher's home screen, with its services loaded. */
	static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Phone.waitFor(() -> find(home.getWindow().getDecorView(), "外卖美食") != null);
		return home;
	}

	/** Home, then the right menu's settings entry. */
	static ActivityController<SetActivity> settings() {
		HomeActivity home = home();
		home.findViewById(R.id.title_right_btn).performClick();
		home.findViewById(R.id.main_right_menu_set_btn).performClick();
		ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class, next()).setup();
		Phone.settle(300);
		return set;
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Activity open(Intent intent) {
		try {
			return Phone.open(intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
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
