package com.callator.smart360.assistant.smarthome;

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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartHomeActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeScreens() {
		Phone.closeAll();
	}

	private static boolean offers(Activity screen, int listId, String name) {
		ListView list = (ListView) screen.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void roomsAreAddedRenamedDeletedAndListedFromTheBox() throws Exception {
		SmartHomeActivity smart = openSmartHome("13700030001", "SB37000301");

		tap(smart.findViewById(R.id.smart_home_add_room));
		Activity add = next(smart);
		tap(text(add, "书房"));
		assertTrue(Phone.waitFor(() -> text(smart, "书房") != null));
		assertEquals("添加房间成功", toast());
		assertTrue(add.isFinishing());

		tap(text(smart, "书房"));
		Activity edit = next(smart);
		assertFalse(offers(edit, R.id.edit_room_list, "书房"));
		tap(text(edit, "客厅"));
		assertTrue(Phone.waitFor(() -> text(smart, "客厅") != null && text(smart, "书房") == null));
		assertEquals("修改房间名称成功", toast());

		// Opened again, the screen lists the rooms the box keeps.
		SmartHomeActivity again = (SmartHomeActivity) Phone.open(smart.getIntent());
		assertTrue(Phone.waitFor(() -> text(again, "客厅") != null));
		assertNotNull(text(again, "卧室"));
		tap(again.findViewById(R.id.smart_home_add_room));
		assertFalse(offers(next(again), R.id.add_smart_room_list, "客厅"));

		tap(text(again, "客厅"));
		edit = next(again);
		tap(edit.findViewById(R.id.edit_room_delete_btn));
		assertNotNull(text(dialog(), "确认删除客厅?"));
		tap(text(dialog(), "确定"));
		assertTrue(Phone.waitFor(() -> text(again, "客厅") == null));
		assertEquals("删除房间成功", toast());
		assertNotNull(text(again, "卧室"));
	}

	@Test
	public void aDeviceFoundOnTheNetworkIsPutInARoomAndTakenOut() throws Exception {
		SmartHomeActivity smart = openSmartHome("13700030002", "SB37000302");

		tapCell(smart, "卧室", "添加");
		assertNull(text(dialog(), "添加射频设备"));
		tap(text(dialog(), "添加智能设备"));
		Activity search = next(smart);
		assertTrue(Phone.waitFor(() -> text(search, "小K插座") != null));
		assertNotNull(text(search, "一键妙控器"));
		tap(text(search, "小K插座"));
		assertTrue(Phone.waitFor(() -> cell(smart, "卧室", "小K插座") != null));
		assertEquals("添加设备成功", toast());

		// Once in a room, the device is no longer among those found.
		tapCell(smart, "卧室", "添加");
		tap(text(dialog(), "添加智能设备"));
		Activity searchAgain = next(smart);
		assertTrue(Phone.waitFor(() -> text(searchAgain, "一键妙控器") != null));
		assertNull(text(searchAgain, "小K插座"));

		tapCell(smart, "卧室", "小K插座");
		Activity detail = next(smart);
		assertEquals("卧室", ((TextView) detail.findViewById(R.id.dev_info_detail_room_name)).getText().toString());
		tap(detail.findViewById(R.id.dev_info_detail_delete));
		tap(text(dialog(), "确定"));
		assertTrue(Phone.waitFor(() -> cell(smart, "卧室", "小K插座") == null));
		assertEquals("删除设备成功", toast());
	}

	@Test
	public void theOnlyRoomOrOneWithDevicesIsKeptAndNoMoreDevicesAreFoundWhenAllAreAdded() throws Exception {
		SmartHomeActivity smart = openSmartHome("13700030003", "SB37000303");

		tap(text(smart, "卧室"));
		tap(next(smart).findViewById(R.id.edit_room_delete_btn));
		assertEquals("至少要保留一个房间", toast());

		for (String found : new String[] {"小K插座", "一键妙控器"}) {
			tapCell(smart, "卧室", "添加");
			tap(text(dialog(), "添加智能设备"));
			Activity search = next(smart);
			assertTrue(Phone.waitFor(() -> text(search, found) != null));
			tap(text(search, found));
			assertTrue(Phone.waitFor(() -> cell(smart, "卧室", found) != null));
		}
		tapCell(smart, "卧室", "添加");
		tap(text(dialog(), "添加智能设备"));
		next(smart);
		assertTrue(Phone.waitFor(() -> "没有找到新的智能设备".equals(toast())));

		tap(smart.findViewById(R.id.smart_home_add_room));
		tap(text(next(smart), "书房"));
		assertTrue(Phone.waitFor(() -> text(smart, "书房") != null));
		tap(text(smart, "卧室"));
		Activity edit = next(smart);
		tap(edit.findViewById(R.id.edit_room_delete_btn));
		assertEquals("请先删除房间里的设备", toast());
		assertFalse(edit.isFinishing());
		assertNotNull(text(smart, "卧室"));
	}

	@Test
	public void aTouchOnTheWordsDeviceSwitchOpensTheBoxSwitcher() throws Exception {
		int userId = Phone.signIn("13700030004");
		AssistantServiceUtils.BoxEngineCreate();
		AssistantServiceUtils.BoxEngineBind(String.valueOf(userId), "SB37000304");
		AssistantServiceUtils.BoxEngineBind(String.valueOf(userId), "SB37000305");
		SmartHomeActivity smart = openSmartHome("13700030004", "SB37000304");

		tap(text(smart, "设备切换"));
		PopupWindow switcher = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(switcher != null && switcher.isShowing());
		assertEquals(2, ((ListView) switcher.getContentView().findViewById(R.id.switch_box_list)).getAdapter().getCount());
	}
}
