package com.almefen.assistant;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.almefen.assistant.set.SetAccountActivity;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older version's account screen opens and shows its layout (its other screens have their own tests). */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	/** The phone's servers, as the start command has them (the app's start asks the backend). */
	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static Activity open(Class<? extends Activity> screen) {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	@Test
	public void eachOlderScreenOpens() {
		assertTrue(Phone.shows(open(SetAccountActivity.class), "登 录"));
	}
}
