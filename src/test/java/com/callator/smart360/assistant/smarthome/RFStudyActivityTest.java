package com.callator.smart360.assistant.smarthome;

import static com.callator.smart360.assistant.smarthome.SmartHomeScreens.addRedSatellite;
import static com.callator.smart360.assistant.smarthome.SmartHomeScreens.cell;
import static com.callator.smart360.assistant.smarthome.SmartHomeScreens.dialog;
import static com.callator.smart360.assistant.smarthome.SmartHomeScreens.next;
import static com.callator.smart360.assistant.smarthome.SmartHomeScreens.openSmartHome;
import static com.callator.smart360.assistant.smarthome.SmartHomeScreens.tap;
import static com.callator.smart360.assistant.smarthome.SmartHomeScreens.tapCell;
import static com.callator.smart360.assistant.smarthome.SmartHomeScreens.text;
import static com.callator.smart360.assistant.smarthome.SmartHomeScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.almefen.assistant.main.R;
import com.callator.smart360.assistant.entity.SmartHomeDataManager;
import com.callator.smart360.assistant.smarthome.rfadd.RFStudyActivity;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.DeviceServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RFStudyActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		DeviceServer.start();
	}

	@After
	public void closeScreens() {
		Phone.closeAll();
	}

	@Test
	public void anRfDeviceIsRegisteredWithTheDeviceServerAndLearnt() throws Exception {
		String mobile = "13700030021";
		SmartHomeActivity smart = openSmartHome(mobile, "SB37000321");
		// RF devices are offered once a room has a controller.
		tapCell(smart, "卧室", "添加");
		assertNull(text(dialog(), "添加射频设备"));
		dialog().dismiss();
		addRedSatellite(smart, "卧室", "RS37000321");
		assertTrue(Phone.waitFor(() -> cell(smart, "卧室", "红卫星") != null));

		tapCell(smart, "卧室", "添加");
		tap(text(dialog(), "添加射频设备"));
		Activity types = next(smart);
		assertNotNull(text(types, "选择射频设备类型"));
		assertTrue(Phone.waitFor(() -> text(types, "窗帘") != null));
		tap(text(types, "灯"));
		Activity study = next(types);
		assertEquals(RFStudyActivity.class, study.getClass());
		assertNotNull(text(study, "灯"));

		tap(study.findViewById(R.id.btn_rfstudy));
		assertTrue(Phone.waitFor(() -> "学习指令发送成功".equals(toast())));
		assertEquals(Arrays.asList("学习"), DeviceServer.learntKeys(mobile, "灯"));
	}

	@Test
	public void aRoomWithoutAControllerTakesRfDevicesThroughAnotherRoomsController() throws Exception {
		SmartHomeActivity smart = openSmartHome("13700030022", "SB37000322");
		addRedSatellite(smart, "卧室", "RS37000322");
		tap(smart.findViewById(R.id.smart_home_add_room));
		tap(text(next(smart), "书房"));
		assertTrue(Phone.waitFor(() -> text(smart, "书房") != null));

		tapCell(smart, "书房", "添加");
		tap(text(dialog(), "添加射频设备"));
		assertTrue(Phone.waitFor(() -> text(dialog(), "小智内嵌射频控制器(书房)") != null));
		tap(text(dialog(), "博联遥控器(卧室)"));
		Activity types = next(smart);
		assertTrue(Phone.waitFor(() -> text(types, "插座") != null));
		// The device goes into this room, learnt through the chosen room's controller.
		assertEquals("书房", SmartHomeDataManager.getInstance().getRoomName(types.getIntent().getStringExtra("roomID")));
		assertEquals("RS37000322", types.getIntent().getStringExtra("ROOM_CONTROLLER_ID"));
	}
}
