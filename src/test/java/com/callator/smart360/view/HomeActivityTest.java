package com.callator.smart360.view;

import static com.callator.smart360.host.Phone.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import com.almefen.assistant.main.R;
import com.callator.smart360.assistant.devicemanager.BoxAssistantActivity;
import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.UserEntity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	private static String nextScreen() {
		Intent next = Phone.next();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void servicesAndBannersComeFromTheBackend() {
		HomeActivity home = SetScreens.home();
		View root = home.getWindow().getDecorView();
		assertNotNull(find(root, "外卖美食"));
		assertNotNull(find(root, "洗衣洗鞋"));
		android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) root.findViewById(R.id.main_head_viewpager);
		assertEquals(2, banners.getAdapter().getCount());
	}

	@Test
	public void pullToRefreshShowsTheServicesTheBackendNowHas() {
		HomeActivity home = SetScreens.home();
		View list = home.findViewById(R.id.main_item_listview);
		JsonObject page = BackendServer.seed().getAsJsonObject("homePage");
		JsonObject added = page.getAsJsonArray("data").get(3).getAsJsonObject().deepCopy();
		added.addProperty("serviceProviderId", 9);
		added.addProperty("serviceProviderName", "开锁换锁");
		page.getAsJsonArray("data").add(added);
		page.addProperty("version", page.get("version").getAsInt() + 1);

		try {
			Phone.pull(list);
			assertTrue(Phone.shows(home, "开锁换锁"));
		} finally {
			// Later tests see the backend's home page as it was (a newer version, so caches refresh).
			page.getAsJsonArray("data").remove(added);
			page.addProperty("version", page.get("version").getAsInt() + 1);
		}
	}

	/** The box list (home asks for one when it opens) may come before home's services: home waits for them. */
	@Test
	public void aBoxListBeforeTheServicesWaitsForThem() throws Exception {
		Phone.signIn("13800000005");
		HomeActivity home;
		synchronized (BackendServer.class) {
			// The backend answers nothing until the box list has been handled.
			home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			SmartBoxEngine.BOXLIST_CALLBACK(0, 0, new SBBoxInfo[0]);
			Phone.settle(100);
		}
		assertTrue(Phone.shows(home, "外卖美食"));
		assertNotNull(find(home.getWindow().getDecorView(), "洗衣洗鞋"));
	}

	@Test
	public void tappingAServiceOpensItsDetail() {
		HomeActivity home = SetScreens.home();
		ViewParent cell = find(home.getWindow().getDecorView(), "外卖美食").getParent();
		while (!(((View) cell).getTag() instanceof Integer)) {
			cell = cell.getParent();
		}
		((View) cell).performClick();
		Intent detail = Phone.next();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());

		Activity screen = Robolectric.buildActivity(ServiceDetailActivity.class, detail).setup().get();
		assertTrue(Phone.shows(screen, "川菜外卖"));
	}

	@Test
	public void rightMenuOpensEachScreenOrSignInWhenSignedOut() throws Exception {
		UserEntity.getInstance().logout((type, data) -> { });
		Phone.waitFor(() -> !UserEntity.getInstance().isLogin());
		HomeActivity home = SetScreens.home();
		home.findViewById(R.id.title_right_btn).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		int[] entries = {R.id.main_right_menu_edit_info_btn, R.id.main_right_menu_my_order_btn,
				R.id.main_right_menu_my_wallet_btn, R.id.main_right_menu_msg_center_btn,
				R.id.main_right_menu_assistant_btn, R.id.main_right_menu_set_btn};
		String[] signedIn = {EditUserInfoActivity.class.getName(), OrderListActivity.class.getName(),
				MyWalletActivity.class.getName(), MsgCenterActivity.class.getName(),
				BoxAssistantActivity.class.getName(), SetActivity.class.getName()};
		assertTrue(home.findViewById(R.id.main_right_menu_log_reg_btn).isShown());
		home.findViewById(R.id.main_right_menu_log_reg_btn).performClick();
		assertEquals(LoginActivity.class.getName(), nextScreen());
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(i == 5 ? SetActivity.class.getName() : LoginActivity.class.getName(), nextScreen());
		}

		Phone.signIn("13800000005");
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(signedIn[i], nextScreen());
		}
	}
}
