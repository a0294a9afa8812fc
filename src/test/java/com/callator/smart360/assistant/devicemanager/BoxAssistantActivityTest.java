package com.callator.smart360.assistant.devicemanager;

import static com.callator.smart360.assistant.devicemanager.BoxScreens.*;
import static com.callator.smart360.host.Phone.closeAll;
import static com.callator.smart360.host.Phone.find;
import static com.callator.smart360.host.Phone.shows;
import static com.callator.smart360.host.Phone.signIn;
import static com.callator.smart360.host.Phone.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.DeviceServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BoxAssistantActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		DeviceServer.start();
	}

	@After
	public void leave() {
		closeAll();
	}

	/** Boxes the user bound before (by the engine, as the add screens do). */
	private static void bound(int userId, String... sns) {
		AssistantServiceUtils.BoxEngineCreate();
		for (String sn : sns) {
			AssistantServiceUtils.BoxEngineBind(String.valueOf(userId), sn);
		}
		AssistantServiceUtils.BoxEngineGetBoxList();
		Phone.waitFor(() -> BoxEntity.getInstance().getBoxInfos() != null && BoxEntity.getInstance().getBoxInfos().size() == sns.length);
	}

	/** What the row of this box shows beside its name. */
	private static String stateOf(ListView rows, String name) {
		View nameView = find(rows, name);
		return nameView == null ? null
				: ((TextView) ((View) nameView.getParent()).findViewById(R.id.assi_box_list_item_onoff)).getText().toString();
	}

	@Test
	public void listsTheBoxesOpensOneAsDefaultAndUnbindsBySwipe() throws Exception {
		int userId = signIn("13700010001");
		bound(userId, "SB13700011101", "SB13700011102");
		ActivityController<BoxAssistantActivity> c = boxList();
		BoxAssistantActivity list = c.get();
		assertTrue(shows(list, "小智1101"));
		assertTrue(shows(list, "小智1102"));
		assertTrue(shows(list, "默认 在线"));
		tap("我知道了");
		assertNull(find(list.getWindow().getDecorView(), "点击右上角的“+”添加小智机器人"));

		ListView rows = (ListView) list.findViewById(R.id.assi_box_SwipeMenu_list);
		tapRow(rows, "小智1102");
		c.pause().stop();
		ActivityController<BoxInfoDetailActivity> detail = open(BoxInfoDetailActivity.class);
		assertTrue(shows(detail.get(), "SB13700011102"));
		assertTrue(Phone.waitFor(() -> "SB13700011102".equals(BoxEntity.getInstance().getSelBoxSN())));
		detail.get().findViewById(R.id.title_left_btn).performClick();
		detail.pause().stop().destroy();
		c.restart().resume();
		Phone.onTop(list);
		assertTrue(Phone.waitFor(() -> "默认 在线".equals(stateOf(rows, "小智1102"))));
		assertEquals("在线", stateOf(rows, "小智1101"));

		View row = (View) find(rows, "小智1102").getParent().getParent().getParent();
		swipeLeft(rows, row);
		assertTrue(row.getScrollX() > 0);
		find(row, "删除").performClick();
		assertTrue(find(lastDialog(), "确认删除小智1102?") != null);
		tap("确定");
		assertTrue(Phone.waitFor(() -> find(list.getWindow().getDecorView(), "小智1102") == null));
		assertTrue(Phone.waitFor(() -> "默认 在线".equals(stateOf(rows, "小智1101"))));
	}

	@Test
	public void detailShowsVersionAndNetworkUpdatesAndChangesTheNetwork() throws Exception {
		int userId = signIn("13700010002");
		bound(userId, "SB13700012201");
		ActivityController<BoxAssistantActivity> c = boxList();
		tapRow((ListView) c.get().findViewById(R.id.assi_box_SwipeMenu_list), "小智2201");
		c.pause().stop();
		ActivityController<BoxInfoDetailActivity> detail = open(BoxInfoDetailActivity.class);
		BoxInfoDetailActivity screen = detail.get();
		assertTrue(shows(screen, "1.0.0（可升级到1.0.1）"));
		assertTrue(shows(screen, "未联网"));

		screen.findViewById(R.id.box_info_detail_version_btn).performClick();
		assertTrue(shows(screen, "1.0.1（已是最新版本）"));

		screen.findViewById(R.id.box_info_detail_net_btn).performClick();
		detail.pause();
		ActivityController<BoxAddActivity> add = open(BoxAddActivity.class);
		((EditText) add.get().findViewById(R.id.add_box_wifi_name_edt)).setText("Home-13700010002");
		((EditText) add.get().findViewById(R.id.add_box_wifi_psw_edt)).setText("secret22");
		add.get().findViewById(R.id.add_box_save_btn).performClick();
		assertTrue(Phone.waitFor(() -> add.get().isFinishing()));
		assertEquals("修改小智机器人网络成功，小智机器人即将切换网络.", toast());
		detail.resume();
		assertTrue(shows(screen, "Home-13700010002"));

		// changing it again offers the networks the box knows
		screen.findViewById(R.id.box_info_detail_net_btn).performClick();
		ActivityController<BoxAddActivity> again = open(BoxAddActivity.class);
		again.get().findViewById(R.id.add_box_wifi_select_img).performClick();
		assertTrue(Phone.waitFor(() -> find(lastDialog(), "Home-13700010002") != null));
	}
}
