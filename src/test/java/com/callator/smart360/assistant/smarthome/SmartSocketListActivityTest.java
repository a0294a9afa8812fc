package com.callator.smart360.assistant.smarthome;

import static com.callator.smart360.assistant.smarthome.SceneScreens.next;
import static com.callator.smart360.assistant.smarthome.SceneScreens.started;
import static com.callator.smart360.assistant.smarthome.SceneScreens.tap;
import static com.callator.smart360.host.Phone.find;
import static com.callator.smart360.host.Phone.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.almefen.assistant.main.R;
import com.callator.smart360.assistant.devicemanager.BoxAssistantActivity;
import com.callator.smart360.assistant.devicemanager.BoxScreens;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.DeviceServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.view.HomeActivity;
import com.ws.sdk.WsSdk;

import org.junit.After;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmartSocketListActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		DeviceServer.start();
	}

	@After
	public void offline() {
		System.clearProperty(WsSdk.ONLINE_PROPERTY);
	}

	/** Home, the right menu, then the box assistant, which lists the boxes and the sockets. */
	private static Activity boxAssistant(String socket) {
		HomeActivity home = SceneScreens.home();
		tap(home, R.id.title_right_btn);
		tap(home, R.id.main_right_menu_assistant_btn);
		Activity boxes = next(BoxAssistantActivity.class);
		assertTrue(shows(boxes, socket));
		return boxes;
	}

	/** Taps the row of the box list that shows this text. */
	private static void tapRow(Activity boxes, String text) {
		Phone.tapRow((ListView) boxes.findViewById(R.id.assi_box_SwipeMenu_list), text);
	}

	/** The switch button in the socket screen's row that shows this socket name. */
	private static View switchOf(Activity sockets, String name) {
		View row = find(sockets.getWindow().getDecorView(), name);
		while (row.findViewById(R.id.smart_socket_list_item_switch_btn_tv) == null) {
			row = (View) row.getParent();
		}
		return row.findViewById(R.id.smart_socket_list_item_switch_btn_tv);
	}

	private static String text(View view) {
		return ((android.widget.TextView) view).getText().toString();
	}

	@Test
	public void aSocketIsSwitchedFromTheBoxAssistantAndStaysSwitched() throws Exception {
		String mobile = "13700040011";
		SceneScreens.signIn(mobile, null);
		System.setProperty(WsSdk.ONLINE_PROPERTY, "true");
		String deviceId = DeviceServer.addSmartSocket(mobile, "书房插座", "台灯", "风扇", "音箱");
		Activity boxes = boxAssistant("书房插座");

		tap(boxes, R.id.title_right_img);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.assi_smart_socket_add_btn).performClick();
		assertEquals(deviceId, started(SmartSocketAddGuideActivity.class)
				.getStringArrayListExtra("EXTRA_KEY_SMART_SOCKET_EXISTS_DEVICES").get(0));

		tapRow(boxes, "书房插座");
		Activity sockets = next(SmartSocketListActivity.class);
		assertTrue(shows(sockets, "风扇"));
		assertEquals("打开", text(switchOf(sockets, "风扇")));
		switchOf(sockets, "风扇").performClick();
		Phone.settle(100);
		assertEquals("关闭", text(switchOf(sockets, "风扇")));

		sockets.finish();
		tapRow(boxes, "书房插座");
		Activity again = next(SmartSocketListActivity.class);
		assertTrue(shows(again, "风扇"));
		assertEquals("关闭", text(switchOf(again, "风扇")));
		assertEquals("打开", text(switchOf(again, "台灯")));
		switchOf(again, "风扇").performClick();
		Phone.settle(100);
		assertEquals("打开", text(switchOf(again, "风扇")));
	}

	@Test
	public void anOfflineSocketIsNotOpenedAndIsDeletedBySwipe() throws Exception {
		String mobile = "13700040012";
		SceneScreens.signIn(mobile, null);
		DeviceServer.addSmartSocket(mobile, "卧室插座", "床头灯");
		Activity boxes = boxAssistant("卧室插座");
		tapRow(boxes, "卧室插座");
		assertEquals("当前设备不在线", ShadowToast.getTextOfLatestToast());
		assertNull(started(SmartSocketListActivity.class));

		// Deleted at the device server, then from the list.
		ListView rows = (ListView) boxes.findViewById(R.id.assi_box_SwipeMenu_list);
		View row = Phone.row(rows, "卧室插座");
		BoxScreens.swipeLeft(rows, row);
		find(row, "删除").performClick();
		BoxScreens.tap("确定");
		assertTrue(Phone.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(find(boxes.getWindow().getDecorView(), "卧室插座"));
	}
}
