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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfraredDeviceTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeScreens() {
		Phone.closeAll();
	}

	/** Whether the key shows as learnt (it shows its name on the learnt background). */
	private static boolean learnt(Activity match, String key) {
		TextView cell = text(match, key);
		return cell != null && shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.match_remote_code_succ;
	}

	@Test
	public void anInfraredDeviceIsAddedByBrandAndItsRemoteKeysLearnt() throws Exception {
		SmartHomeActivity smart = openSmartHome("13700030011", "SB37000311");

		// Without a controller in the room, a traditional device first needs a red satellite.
		Activity add = addRedSatellite(smart, "卧室", "RS37000311");
		assertTrue(add.isFinishing());
		assertEquals("添加红卫星成功", toast());
		assertTrue(Phone.waitFor(() -> cell(smart, "卧室", "红卫星") != null));

		tapCell(smart, "卧室", "添加");
		tap(text(dialog(), "添加传统设备"));
		Activity types = next(smart);
		assertTrue(Phone.waitFor(() -> text(types, "电视") != null));
		assertNotNull(text(types, "空调"));
		tap(text(types, "电视"));
		Activity brands = next(types);
		assertNotNull(text(brands, "创维"));
		tap(text(brands, "海信"));
		assertTrue(Phone.waitFor(brands::isFinishing));
		assertEquals("添加设备成功", toast());
		assertTrue(types.isFinishing());

		Activity match = next(brands);
		assertTrue(Phone.waitFor(() -> text(match, "电源") != null));
		tap(text(match, "电源"));
		assertTrue(Phone.waitFor(() -> learnt(match, "电源")));
		assertFalse(learnt(match, "音量+"));
		tap(text(match, "保存"));
		assertTrue(Phone.waitFor(() -> "保存成功".equals(toast())));

		// The television is in the room; its detail leads back to the keys, the learnt one kept.
		assertTrue(Phone.waitFor(() -> cell(smart, "卧室", "电视") != null));
		tapCell(smart, "卧室", "电视");
		Activity detail = next(smart);
		assertEquals("RS37000311", ((TextView) detail.findViewById(R.id.dev_info_detail_controller_name)).getText().toString());
		tap(text(detail, "按键学习"));
		Activity again = next(detail);
		assertTrue(Phone.waitFor(() -> text(again, "频道+") != null));
		assertTrue(learnt(again, "电源"));
		assertFalse(learnt(again, "音量+"));
	}

	@Test
	public void aWifiRemoteInTheRoomLearnsItsOwnDeviceTypesWithoutABrand() throws Exception {
		SmartHomeActivity smart = openSmartHome("13700030012", "SB37000312");
		tapCell(smart, "卧室", "添加");
		tap(text(dialog(), "添加智能设备"));
		Activity search = next(smart);
		assertTrue(Phone.waitFor(() -> text(search, "一键妙控器") != null));
		tap(text(search, "一键妙控器"));
		assertTrue(Phone.waitFor(() -> cell(smart, "卧室", "一键妙控器") != null));

		tapCell(smart, "卧室", "添加");
		tap(text(dialog(), "添加传统设备"));
		Activity types = next(smart);
		assertTrue(Phone.waitFor(() -> text(types, "空调") != null));
		tap(text(types, "空调"));
		assertTrue(Phone.waitFor(types::isFinishing));
		Activity match = next(types);
		assertTrue(Phone.waitFor(() -> text(match, "温度+") != null));
		tap(text(match, "温度+"));
		assertTrue(Phone.waitFor(() -> learnt(match, "温度+")));
		assertTrue(Phone.waitFor(() -> cell(smart, "卧室", "空调") != null));
	}

	@Test
	public void nothingIsSavedBeforeAKeyIsLearntAndASatelliteServesOneRoom() throws Exception {
		SmartHomeActivity smart = openSmartHome("13700030013", "SB37000313");
		addRedSatellite(smart, "卧室", "RS37000313");
		tapCell(smart, "卧室", "添加");
		tap(text(dialog(), "添加传统设备"));
		Activity types = next(smart);
		assertTrue(Phone.waitFor(() -> text(types, "风扇") != null));
		tap(text(types, "风扇"));
		Activity brands = next(types);
		tap(text(brands, "美的"));
		assertTrue(Phone.waitFor(brands::isFinishing));
		Activity match = next(brands);
		assertTrue(Phone.waitFor(() -> text(match, "摇头") != null));
		tap(text(match, "保存"));
		assertEquals("您还未学习任何按键", toast());
		assertFalse(match.isFinishing());

		tap(smart.findViewById(R.id.smart_home_add_room));
		tap(text(next(smart), "书房"));
		assertTrue(Phone.waitFor(() -> text(smart, "书房") != null));
		Activity add = addRedSatellite(smart, "书房", "RS37000313");
		assertEquals("添加红卫星失败", toast());
		assertFalse(add.isFinishing());
		assertNotNull(text(add, "确定"));
		assertNull(cell(smart, "书房", "红卫星"));
	}
}
