package com.almefen.assistant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssistantLauncherActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	/** Opens the assistant's launcher; returns where it went once it has shown the version. */
	private static Intent launch() {
		final Activity launcher = Phone.opened(Robolectric.buildActivity(AssistantLauncherActivity.class).setup()).get();
		assertEquals("4.0.3.1", ((TextView) launcher.findViewById(R.id.main_first_app_version)).getText().toString());
		assertNull(shadowOf(launcher).peekNextStartedActivity());
		Phone.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		assertTrue(launcher.isFinishing());
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuideWhoseLastPageOpensTheMainScreenThenLaterRunsGoThere() throws Exception {
		Intent next = launch();
		assertEquals(AssistantGuideActivity.class.getName(), next.getComponent().getClassName());

		Activity guide = Phone.open(next);
		// A fling before the last page only turns the page.
		for (int page = 1; page < 4; page++) {
			Phone.flingLeft(guide);
			assertNull(shadowOf(guide).getNextStartedActivity());
		}
		Phone.flingLeft(guide);
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(AssistantMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// The main screen's first opening shows how to talk to the assistant, and the help.
		Activity screen = Phone.open(main);
		Phone.waitFor(() -> Phone.conversation(screen).size() >= 2);
		assertTrue(Phone.conversation(screen).toString(), Phone.conversation(screen).get(0).startsWith("答：请点击下方的麦克风"));
		assertTrue(Phone.conversation(screen).toString(), Phone.conversation(screen).get(1).contains("打电话"));

		assertEquals(AssistantMainActivity.class.getName(), launch().getComponent().getClassName());
	}
}
