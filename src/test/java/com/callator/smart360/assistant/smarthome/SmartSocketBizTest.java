package com.callator.smart360.assistant.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.DeviceServer;
import com.callator.smart360.host.Phone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartSocketBizTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		DeviceServer.start();
	}

	private static List<Object> run(java.util.function.Function<SmartSocketBiz.ISmartSocketCallbk, Integer> request) {
		final List<Object> events = new ArrayList<Object>();
		request.apply((type, data) -> events.add(type == SmartSocketBiz.ISmartSocketCallbk.CALLBACK_TYPE_SUCCESS ? data : "failed"));
		Phone.waitFor(() -> !events.isEmpty());
		return events;
	}

	@Test
	public void signedInUsersSocketsComeFromTheDeviceServerAndCanBeDeleted() throws Exception {
		String mobile = "13800000006";
		Phone.signIn(mobile);
		String deviceId = DeviceServer.addSmartSocket(mobile, "客厅插座", "台灯", "风扇");

		List<?> sockets = (List<?>) run(callback -> SmartSocketBiz.getInstance().getDeviceList(callback)).get(0);
		assertEquals(1, sockets.size());
		SmartSocketBean socket = (SmartSocketBean) sockets.get(0);
		assertEquals("客厅插座", socket.getName());
		assertTrue(socket.getAppConfig().contains(deviceId));

		assertEquals("failed", run(callback -> SmartSocketBiz.getInstance().deleteDevice("no-such-device", callback)).get(0));
		run(callback -> SmartSocketBiz.getInstance().deleteDevice(deviceId, callback));
		assertTrue(((List<?>) run(callback -> SmartSocketBiz.getInstance().getDeviceList(callback)).get(0)).isEmpty());
	}
}
