package com.callator.smart360.view;

import static com.callator.smart360.host.Phone.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.Smart360Service;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.msg.MessageBiz;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.o2o.talker.SmackPostMan;

import java.net.URL;

import org.jivesoftware.smack.packet.Message;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	/** Home as the launcher shows it, with the background service it starts running. */
	private static ActivityController<HomeActivity> home() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (Smart360Service.class.getName().equals(service.getComponent().getClassName())) {
				Robolectric.buildService(Smart360Service.class, service).create().startCommand(0, 1);
			}
		}
		return home;
	}

	private static TextView badge(HomeActivity home) {
		return home.findViewById(R.id.main_right_menu_msg_center_new_msg_tv);
	}

	/** Taps the centre's row that shows the title. */
	private static void open(MsgCenterActivity centre, String title) {
		assertTrue(Phone.shows(centre, title));
		View row = find(centre.getWindow().getDecorView(), title);
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	private static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void pushedMessagesRaiseTheMenuCountAndOpeningTheCentreReadsThem() throws Exception {
		Phone.signIn("13500040011");
		ActivityController<HomeActivity> controller = home();
		HomeActivity home = controller.get();
		int userId = UserEntity.getInstance().getUserId();
		BackendServer.addNotice(userId, "新功能上线", "小智现在可以帮您预约保洁了");
		BackendServer.addNotice(userId, "周末特惠", "周末保洁八折");
		home.findViewById(R.id.title_right_btn).performClick();
		assertTrue(Phone.waitFor(() -> badge(home).isShown() && "2".contentEquals(badge(home).getText())));

		home.findViewById(R.id.main_right_menu_msg_center_btn).performClick();
		controller.pause().stop();
		MsgCenterActivity centre = follow(home, MsgCenterActivity.class);
		assertTrue(Phone.shows(centre, "新功能上线"));
		assertNotNull(find(centre.getWindow().getDecorView(), "周末特惠"));

		open(centre, "新功能上线");
		MsgDetailActivity detail = follow(centre, MsgDetailActivity.class);
		assertTrue(Phone.shows(detail, "小智现在可以帮您预约保洁了"));

		controller.restart().start().resume();
		// Home, shown again, asks for an update as well; its answer comes within this test.
		Phone.settle(100);
		assertEquals(View.GONE, badge(home).getVisibility());
	}

	@Test
	public void aCouponMessageShowsItsVoucherAndADeletedMessageTheFailure() throws Exception {
		Phone.signIn("13500040012");
		HomeActivity home = home().get();
		String id = BackendServer.addNotice(UserEntity.getInstance().getUserId(), "系统维护", "今晚零点停机一小时");
		// the banner's coupon page, as the web view loads it for this user
		new URL("http://service-api.example/smart/h5/toReceiveCoupon?offer=1&smartUid=" + UserEntity.getInstance().getUserId())
				.openStream().close();
		home.findViewById(R.id.title_right_btn).performClick();
		home.findViewById(R.id.main_right_menu_msg_center_btn).performClick();
		MsgCenterActivity centre = follow(home, MsgCenterActivity.class);
		assertTrue(Phone.shows(centre, "系统维护"));
		open(centre, "代金券到账");
		MsgDetailActivity coupon = follow(centre, MsgDetailActivity.class);
		assertTrue(Phone.waitFor(() -> coupon.findViewById(R.id.msg_center_detail_vouchers_layout).isShown()));
		assertEquals("20.00", ((TextView) coupon.findViewById(R.id.msg_center_detail_vouchers_amount_tv)).getText().toString());
		assertNotNull(find(coupon.getWindow().getDecorView(), "• 全部服务"));
		assertFalse(coupon.findViewById(R.id.msg_center_detail_useless_type_iv).isShown());

		boolean[] deleted = {false};
		MessageBiz.getInstance().deleteMessage(id, (type, data) -> deleted[0] = true);
		assertTrue(Phone.waitFor(() -> deleted[0]));
		open(centre, "系统维护");
		MsgDetailActivity detail = follow(centre, MsgDetailActivity.class);
		assertTrue(Phone.waitFor(() -> detail.getString(R.string.common_get_data_fail).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(detail.findViewById(R.id.msg_center_detail_content_main_layout).isShown());
	}

	@Test
	public void aPushWaitingForTheAccountSignedInBeforeRaisesNothingForTheAccountSignedInNow() throws Exception {
		int before = Phone.signIn("13500040013");
		int now = Phone.signIn("13500040014");
		HomeActivity home = home().get();
		// the XMPP connection hands on the push that waited for the account before, then one for this account
		for (int userId : new int[] {before, now}) {
			Message push = new Message();
			push.setBody("{\"pkgType\":\"[PushMessage]\",\"pkgSeqId\":\"\",\"content\":{\"type\":\"1\",\"title\":\"通知\",\"userId\":" + userId + "}}");
			SmackPostMan.getInstance().onMessage(push);
		}
		Phone.settle(300);
		home.findViewById(R.id.title_right_btn).performClick();
		assertEquals("1", badge(home).getText().toString());
	}
}
