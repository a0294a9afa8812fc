package com.almefen.assistant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.almefen.assistant.wakeup.ReversalWakeUpService;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;


/**
 * The phone started: the assistant's service comes up, watching for the phone turned over when the
 * user turned 翻转唤醒 on; the service's other requests (screen on and off, that watch on and off).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenReceiverTest {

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

	/** The phone finished starting: returns the intent the assistant's service was started with. */
	private static Intent boot() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Phone.settle(100);
		Intent assistant = null;
		for (Intent started : Phone.services()) {
			if (AssistantService.class.getName().equals(started.getComponent().getClassName())) {
				assistant = started;
			}
		}
		assertNotNull("the assistant's service starts at boot", assistant);
		return assistant;
	}

	private static void request(int id) {
		app().startService(new Intent(app(), AssistantService.class).putExtra("EKEY_SERVICE_ID", id));
		Phone.services();
	}

	@Test
	public void bootStartsTheServiceWithWakeUpOnlyWhenTheUserTurnedItOn() {
		assertEquals(-1000, boot().getIntExtra("EKEY_SERVICE_ID", -1000));
		Phone.closeAll();

		new BaseContext(app()).setPrefBoolean("isWakeUpReversaOpen", true);
		assertEquals(4, boot().getIntExtra("EKEY_SERVICE_ID", -1000));
	}

	@Test
	public void theServiceLightsAndUnlocksTheScreenAndGivesItBack() {
		boot();
		request(1);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		request(2);
		assertFalse(lock.isHeld());
	}

	@Test
	public void theServiceStartsAndStopsWatchingForThePhoneTurnedOver() {
		boot();
		AssistantService service = Phone.service(AssistantService.class);
		service.onStartCommand(new Intent().putExtra("EKEY_SERVICE_ID", 4), 0, 2);
		assertEquals(ReversalWakeUpService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		service.onStartCommand(new Intent().putExtra("EKEY_SERVICE_ID", 5), 0, 3);
		assertEquals(ReversalWakeUpService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
