package com.callator.smart360.assistant.devicemanager;

import static com.callator.smart360.assistant.devicemanager.BoxScreens.*;
import static com.callator.smart360.host.Phone.closeAll;
import static com.callator.smart360.host.Phone.next;
import static com.callator.smart360.host.Phone.shows;
import static com.callator.smart360.host.Phone.signIn;
import static com.callator.smart360.host.Phone.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import com.almefen.assistant.main.R;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.scan.CaptureActivity;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.DeviceServer;
import com.callator.smart360.host.NewBox;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BoxAddTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		DeviceServer.start();
	}

	@After
	public void leave() {
		closeAll();
	}

	static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	/** The phone joins the home network (in range, with this key), as in the phone's settings. */
	static void homeWifi(String ssid, String key) {
		WifiManager wifi = wifi();
		shadowOf(wifi).setScanResults(Collections.singletonList(
				ShadowScanResult.newInstance(ssid, "02:00:00:00:01:00", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"" + ssid + "\"";
		home.preSharedKey = "\"" + key + "\"";
		wifi.enableNetwork(wifi.addNetwork(home), true);
		wifi.reconnect();
	}

	private static void type(ActivityController<?> screen, int id, String text) {
		((EditText) screen.get().findViewById(id)).setText(text);
	}

	@Test
	public void boxAddedBySmartConfigJoinsTheHomeNetworkAndIsListedWithItsName() throws Exception {
		signIn("13700010011");
		homeWifi("Home-13700010011", "secret11");
		NewBox.switchOn("SBB13700013301", false);

		ActivityController<BoxAssistantActivity> list = boxList();
		list.get().findViewById(R.id.title_right_img).performClick();
		tap("添加小智");
		ActivityController<BoxAddGuideActivity> guide = open(BoxAddGuideActivity.class);
		tap("切换配置方式");
		guide.get().findViewById(R.id.box_add_guide_next_btn).performClick();
		ActivityController<BoxAddActivity> add = open(BoxAddActivity.class);
		assertEquals("Home-13700010011", ((EditText) add.get().findViewById(R.id.add_box_wifi_name_edt)).getText().toString());
		type(add, R.id.add_box_wifi_psw_edt, "secret11");
		add.get().findViewById(R.id.add_box_save_btn).performClick();
		assertTrue(Phone.waitFor(() -> shadowOf(add.get()).peekNextStartedActivity() != null));
		ActivityController<BoxConfigAreaActivity> config = open(BoxConfigAreaActivity.class);
		assertTrue(shows(config.get(), "小智机器人已联网，序列号：SBB13700013301"));
		type(config, R.id.config_box_name_edt, "客厅小智");
		type(config, R.id.config_box_area_edt, "客厅");
		tap("完成");
		assertTrue(Phone.waitFor(() -> config.get().isFinishing()));
		result(config, add);
		assertTrue(add.get().isFinishing());

		assertTrue(shows(list.get(), "客厅小智"));
		tapRow((ListView) list.get().findViewById(R.id.assi_box_SwipeMenu_list), "客厅小智");
		assertTrue(shows(open(BoxInfoDetailActivity.class).get(), "Home-13700010011"));
	}

	@Test
	public void boxAddedThroughItsAccessPointJoinsTheHomeNetworkAndThePhoneComesBack() throws Exception {
		signIn("13700010012");
		homeWifi("Home-13700010012", "secret12");
		NewBox.switchOn("SBB13700013302", true);

		ActivityController<BoxAssistantActivity> list = boxList();
		list.get().findViewById(R.id.title_right_img).performClick();
		tap("添加小智");
		open(BoxAddGuideActivity.class).get().findViewById(R.id.box_add_guide_next_btn).performClick();
		ActivityController<BoxAddWithApHotActivity> add = open(BoxAddWithApHotActivity.class);
		assertEquals("Home-13700010012", ((EditText) add.get().findViewById(R.id.add_box_wifi_name_edt)).getText().toString());
		type(add, R.id.add_box_wifi_psw_edt, "secret12");
		add.get().findViewById(R.id.add_box_save_btn).performClick();
		assertTrue(Phone.waitFor(() -> shadowOf(add.get()).peekNextStartedActivity() != null));
		ActivityController<BoxConfigAreaActivity> config = open(BoxConfigAreaActivity.class);
		assertTrue(shows(config.get(), "小智机器人已联网，序列号：SBB13700013302"));
		assertEquals("\"Home-13700010012\"", wifi().getConnectionInfo().getSSID());
		type(config, R.id.config_box_name_edt, "卧室小智");
		tap("完成");
		assertTrue(Phone.waitFor(() -> config.get().isFinishing()));
		result(config, add);
		assertTrue(add.get().isFinishing());

		tapRow((ListView) list.get().findViewById(R.id.assi_box_SwipeMenu_list), "卧室小智");
		assertTrue(shows(open(BoxInfoDetailActivity.class).get(), "Home-13700010012"));
	}

	/** The guide's next button opens the camera, which reads the code that camera.qrcode names and hands it back. */
	private static void scan(ActivityController<BoxScanGuideActivity> guide, String code) {
		System.setProperty("camera.qrcode", code);
		guide.get().findViewById(R.id.scan_guid_btn_next).performClick();
		ActivityController<CaptureActivity> capture = open(CaptureActivity.class);
		assertTrue(Phone.waitFor(() -> capture.get().isFinishing()));
		result(capture, guide);
	}

	@Test
	public void boxBoundFromTheCodeTheCameraReads() throws Exception {
		signIn("13700010013");
		try {
			ActivityController<BoxAssistantActivity> list = boxList();
			list.get().findViewById(R.id.title_right_img).performClick();
			tap("扫描激活小智");
			ActivityController<BoxScanGuideActivity> guide = open(BoxScanGuideActivity.class);
			// A code that is no box's serial number binds nothing.
			scan(guide, "http://weixin.qq.com/r/abcdefg");
			assertTrue(Phone.waitFor(() -> "绑定小智机器人失败".equals(toast())));
			assertFalse(guide.get().isFinishing());
			scan(guide, "SB13700014401");
			assertTrue(Phone.waitFor(() -> guide.get().isFinishing()));
			assertEquals("绑定小智机器人成功", toast());
			assertTrue(shows(list.get(), "小智4401"));
		} finally {
			System.clearProperty("camera.qrcode");
		}
	}

	@Test
	public void aWrongPasswordEndsOnTheFailScreenWhichOffersTheOtherWay() throws Exception {
		signIn("13700010014");
		homeWifi("Home-13700010014", "secret14");
		NewBox.switchOn("SBB13700013304", true);

		// through the access point: the box can't join, answers without its serial number
		ActivityController<BoxAssistantActivity> list = boxList();
		list.get().findViewById(R.id.title_right_img).performClick();
		tap("添加小智");
		open(BoxAddGuideActivity.class).get().findViewById(R.id.box_add_guide_next_btn).performClick();
		ActivityController<BoxAddWithApHotActivity> ap = open(BoxAddWithApHotActivity.class);
		type(ap, R.id.add_box_wifi_psw_edt, "wrong14");
		ap.get().findViewById(R.id.add_box_save_btn).performClick();
		assertTrue(Phone.waitFor(() -> shadowOf(ap.get()).peekNextStartedActivity() != null));
		assertEquals("接收到的数据不正确", toast());
		ActivityController<BoxAddFailActivity> fail = open(BoxAddFailActivity.class);
		assertTrue(Phone.waitFor(() -> "\"Home-13700010014\"".equals(wifi().getConnectionInfo().getSSID())));

		// the fail screen offers smart-config: the box hears the wrong password, can't join, the user gives up
		NewBox.switchOn("SBB13700013304", false);
		tap("SmartLink连接");
		open(BoxAddGuideActivity.class).get().findViewById(R.id.box_add_guide_next_btn).performClick();
		ActivityController<BoxAddActivity> add = open(BoxAddActivity.class);
		type(add, R.id.add_box_wifi_psw_edt, "wrong14");
		add.get().findViewById(R.id.add_box_save_btn).performClick();
		Phone.settle(2000);
		assertNull(shadowOf(add.get()).peekNextStartedActivity());
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(Phone.waitFor(() -> shadowOf(add.get()).peekNextStartedActivity() != null));
		assertTrue(shows(open(BoxAddFailActivity.class).get(), "热点连接"));
		assertTrue(shows(list.get(), "还没有小智机器人，点击右上角添加"));
	}

	@Test
	public void aScannedBoxBoundToAnotherUserIsRefused() throws Exception {
		int owner = signIn("13700010015");
		AssistantServiceUtils.BoxEngineCreate();
		AssistantServiceUtils.BoxEngineBind(String.valueOf(owner), "SB13700014402");
		Phone.waitFor(() -> "SB13700014402".equals(BoxEntity.getInstance().getSelBoxSN()));

		signIn("13700010016");
		try {
			ActivityController<BoxAssistantActivity> list = boxList();
			list.get().findViewById(R.id.title_right_img).performClick();
			tap("扫描激活小智");
			ActivityController<BoxScanGuideActivity> guide = open(BoxScanGuideActivity.class);
			scan(guide, "SB13700014402");
			assertTrue(Phone.waitFor(() -> "绑定小智机器人失败".equals(toast())));
			assertFalse(guide.get().isFinishing());
			assertTrue(shows(list.get(), "还没有小智机器人，点击右上角添加"));
		} finally {
			System.clearProperty("camera.qrcode");
		}
	}

	@Test
	public void withoutWifiTheAddScreensAskForItFirst() throws Exception {
		signIn("13700010017");
		ActivityController<BoxAssistantActivity> list = boxList();
		list.get().findViewById(R.id.title_right_img).performClick();
		tap("添加小智");
		ActivityController<BoxAddGuideActivity> guide = open(BoxAddGuideActivity.class);
		tap("切换配置方式");
		guide.get().findViewById(R.id.box_add_guide_next_btn).performClick();
		ActivityController<BoxAddActivity> add = open(BoxAddActivity.class);
		assertTrue(shows(add.get(), "手机没有连接WiFi，请先连接WiFi"));
		tap("打开WiFi");
		assertEquals(Settings.ACTION_WIFI_SETTINGS, next().getAction());

		list.get().findViewById(R.id.title_right_img).performClick();
		tap("添加小智");
		open(BoxAddGuideActivity.class).get().findViewById(R.id.box_add_guide_next_btn).performClick();
		ActivityController<BoxAddWithApHotActivity> ap = open(BoxAddWithApHotActivity.class);
		assertTrue(shows(ap.get(), "手机没有连接WiFi，请先连接WiFi"));
		homeWifi("Home-13700010017", "secret17");
		Phone.settle(1100);
		assertEquals("Home-13700010017", ((EditText) ap.get().findViewById(R.id.add_box_wifi_name_edt)).getText().toString());
		assertTrue(ap.get().findViewById(R.id.add_box_save_btn).isShown());
	}
}
