package com.callator.smart360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.almefen.assistant.main.R;
import com.callator.smart360.base.BasePreferences;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.view.HomeActivity;
import com.callator.smart360.view.IntroduceActivity;
import com.callator.smart360.view.talk.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	/** Starts the app from its launcher and returns the splash screen and where it went after it. */
	private static Intent launch(Activity[] splash) {
		splash[0] = Robolectric.buildActivity(BootActivity.class).setup().get();
		Phone.settle(3500);
		return shadowOf(splash[0]).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsTheIntroductionThenLaterLaunchesGoHome() throws Exception {
		Activity[] splash = new Activity[1];
		assertEquals(IntroduceActivity.class.getName(), launch(splash).getComponent().getClassName());

		Activity intro = Phone.open(new Intent(splash[0], IntroduceActivity.class));
		View enter = intro.findViewById(R.id.activity_introduce_enter);
		assertFalse(enter.isShown());
		// Paging to the last introduction page, as a user does, brings up the enter button.
		ViewPager pages = (ViewPager) intro.findViewById(R.id.activity_introduce_main);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		assertTrue(enter.isShown());
		enter.performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

		assertEquals(HomeActivity.class.getName(), launch(splash).getComponent().getClassName());
	}

	@Test
	public void cachedWelcomePageOpensItsContentWhenTapped() throws Exception {
		Activity[] splash = new Activity[1];
		launch(splash);
		BasePreferences prefs = new BasePreferences(splash[0]);
		Phone.waitFor(() -> !prefs.getPrefString("PRE_KEY_CURRENT_WELCOME_PAGE_CONTENT_URL", "").isEmpty());
		// The first launch fetched the welcome page; the next one shows it, and a tap opens its link.
		splash[0] = Robolectric.buildActivity(BootActivity.class).setup().get();
		splash[0].findViewById(R.id.activity_boot_main).performClick();
		Intent web = shadowOf(splash[0]).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://service-api.example/smart/files/welcome.html", web.getStringExtra("mUrl"));

		Activity page = Phone.open(web);
		WebView view = (WebView) page.findViewById(R.id.activity_webview_webview);
		assertEquals("http://service-api.example/smart/files/welcome.html", shadowOf(view).getLastLoadedUrl());
		// The tap replaced the splash's timer: it opens nothing else.
		Phone.settle(3500);
		assertNull(shadowOf(splash[0]).getNextStartedActivity());
	}
}
