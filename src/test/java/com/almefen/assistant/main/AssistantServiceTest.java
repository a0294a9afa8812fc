package com.almefen.assistant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AssistantServiceTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	private static void send(ServiceController<AssistantService> service, String text) {
		service.withIntent(new Intent(RuntimeEnvironment.getApplication(), AssistantService.class)
				.putExtra("EKEY_SERVICE_ID", 3).putExtra("value", text)).startCommand(0, 1);
	}

	@Test
	public void aTextSentToTheServiceRunsThroughTheExternalEngine() throws Exception {
		final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		// The main screen starts the service (and has loaded the online settings, the servers' addresses).
		Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AssistantService.class.getName(), started.getComponent().getClassName());
		ServiceController<AssistantService> service = Robolectric.buildService(AssistantService.class, started).create();
		try {
			final int before = TtsEngine.spoken().size();
			send(service, "打开wifi");
			// done when its answer is spoken too, so that it is not taken for the next one's
			assertTrue(Phone.waitFor(() -> wifi.isWifiEnabled() && TtsEngine.spoken().size() > before));

			// An External command speaks its answer, with no screen to show it: here the answer
			// server's, for a sentence no parser knows.
			final int spoken = TtsEngine.spoken().size();
			send(service, "你喜欢我吗");
			assertTrue(Phone.waitFor(() -> TtsEngine.spoken().size() > spoken));
			assertEquals("我喜欢你", TtsEngine.spoken().get(spoken));
		} finally {
			service.destroy();
			Phone.closeAll();
		}
	}
}
