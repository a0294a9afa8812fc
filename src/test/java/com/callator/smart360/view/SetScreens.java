package com.callator.smart360.view;

import static org.junit.Assert.assertTrue;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.Phone;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the settings tests do as a user: reach settings from home, tap, find texts. */
class SetScreens {

	/** The launcher's home screen, with its services loaded. */
	static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(Phone.shows(home, "外卖美食"));
		return home;
	}

	/** Home, then the right menu's settings entry. */
	static ActivityController<SetActivity> settings() {
		HomeActivity home = home();
		home.findViewById(R.id.title_right_btn).performClick();
		home.findViewById(R.id.main_right_menu_set_btn).performClick();
		ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class, Phone.next()).setup();
		Phone.settle(300);
		return set;
	}
}
