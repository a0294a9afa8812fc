package com.almefen.assistant.set.linecontrolbroadcast.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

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

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The headset's button, with line control on: the assistant opens and listens.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonReceiverTest {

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

	/** The headset's button is pressed: Android sends it in order to the media button receivers. */
	private static void press() {
		app().sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)), null);
		Phone.settle(100);
	}

	@Test
	public void aHeadsetPressOpensTheAssistantListeningWhenLineControlIsOn() {
		press();
		assertNull(Phone.next());

		new BaseContext(app()).setPrefBoolean("PKEY_ASSISTANT_OPEN_LINE_CONTROL", true);
		press();
		Intent open = Phone.next();
		assertEquals(AssistantMainActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("LINECONTROL_START_RECOGNISE", false));
		// The screen opens; its listening is counted from its start.
		ActivityController<AssistantMainActivity> screen = Phone.opened(Robolectric.buildActivity(AssistantMainActivity.class, open).create());
		AtomicInteger listening = Phone.listening(screen.get());
		screen.start().postCreate(null).resume().visible();
		Phone.settle(1000);
		assertEquals(1, listening.get());

		// With the assistant open, a press makes it listen again.
		new BaseContext(app()).setPrefBoolean("PKEY_ASSISTANT_OPEN_LINE_CONTROL", true);
		press();
		assertEquals(2, listening.get());
	}
}
