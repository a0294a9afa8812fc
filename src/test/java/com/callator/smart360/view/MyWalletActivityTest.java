package com.callator.smart360.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.base.BaseDao;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.order.OrderDao;
import com.callator.smart360.model.user.UserDao;
import com.callator.smart360.model.wallet.WalletDao;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	/** Opens the banner's coupon page for the user, as the web view does. */
	private static void receiveCoupon(int userId) throws Exception {
		new URL(BaseDao.HTTP_SERVER_HOST + "/h5/toReceiveCoupon?offer=1&smartUid=" + userId).openStream().close();
	}

	private static boolean shows(Activity screen, String text) {
		return Phone.waitFor(() -> Phone.findContaining(screen.getWindow().getDecorView(), text) != null);
	}

	/** Opens the screen the last one started, checking which it is. */
	private static Activity follow(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup().get();
	}

	private static MyWalletActivity wallet() {
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		Phone.settle(300);
		return wallet;
	}

	private static void tapRow(MyWalletActivity wallet, String name) {
		ListView list = wallet.findViewById(R.id.my_wallet_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		Phone.waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
	}

	/** Types six digits into the password screen and, where it has one, taps confirm. */
	private static void type(Activity screen, String digits) {
		EditText input = (EditText) screen.findViewById(R.id.pay_password_input_et);
		input.setText(digits);
		View confirm = screen.findViewById(R.id.pay_password_confirm_btn);
		if (confirm.isShown()) {
			confirm.performClick();
		}
		Phone.settle(300);
	}

	@Test
	public void walletFromTheRightMenuShowsBalanceAndCouponCount() throws Exception {
		int userId = Phone.signIn("13500030001");
		OrderDao orders = new OrderDao();
		String recharge = orders.confirmRechargeOrder(userId, 50).getOrderId();
		BackendServer.markPaid(recharge);
		orders.payOrder(userId, 50, recharge, "1");
		receiveCoupon(userId);
		receiveCoupon(userId);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.title_right_btn).performClick();
		home.findViewById(R.id.main_right_menu_my_wallet_btn).performClick();
		Activity wallet = follow(home, MyWalletActivity.class);
		assertTrue(Phone.waitFor(() -> "50.00".contentEquals(((TextView) wallet.findViewById(R.id.my_wallet_balance_tv)).getText())));
		assertTrue(Phone.waitFor(() -> "2".contentEquals(((TextView) wallet.findViewById(R.id.my_wallet_coupon_count_tv)).getText())));

		wallet.findViewById(R.id.wallet_to_balance_btn).performClick();
		assertTrue(shows(follow(wallet, BalanceQuestionActivity.class), "什么是余额"));
	}

	@Test
	public void couponsListShowsTheUnusedAndTheUsedOnes() throws Exception {
		int userId = Phone.signIn("13500030002");
		receiveCoupon(userId);
		JsonObject order = new JsonObject();
		order.addProperty("amount", 100.0);
		order.addProperty("cardName", "保洁");
		String orderId = BackendServer.addOrder(userId, order);
		int couponId = new WalletDao().findNotUsedCouponList(userId, 10, 1, null).getData().get(0).getId();
		new OrderDao().confirmOrder(orderId, "1", couponId, null);
		BackendServer.markPaid(orderId);
		new OrderDao().payOrder(userId, 80, orderId, "1");
		receiveCoupon(userId);

		MyWalletActivity wallet = wallet();
		wallet.findViewById(R.id.wallet_to_cash_coupon_btn).performClick();
		Activity coupons = follow(wallet, CashCouponActivity.class);
		ListView notUsed = (ListView) ((android.support.v4.view.ViewPager) coupons.findViewById(R.id.cash_coupon_viewpager)).getChildAt(0);
		assertTrue(Phone.waitFor(() -> notUsed.getAdapter().getCount() == 1 + 2));
		assertTrue(shows(coupons, "20.00"));

		coupons.findViewById(R.id.cash_coupon_switch_useless_btn).performClick();
		ListView useless = (ListView) ((android.support.v4.view.ViewPager) coupons.findViewById(R.id.cash_coupon_viewpager)).getChildAt(1);
		assertTrue(Phone.waitFor(() -> useless.getAdapter().getCount() == 1 + 2));
	}

	@Test
	public void payPasswordIsSetThenCheckedAndChanged() throws Exception {
		String mobile = "13500030003";
		Phone.signIn(mobile);
		MyWalletActivity wallet = wallet();
		tapRow(wallet, "支付密码");
		Activity card = follow(wallet, PersonCardInputActivity.class);
		((EditText) card.findViewById(R.id.person_card_input_value_et)).setText("110101199001011234");
		card.findViewById(R.id.person_card_input_next_btn).performClick();
		Activity set = follow(card, PayPasswordInputActivity.class);
		assertTrue(shows(set, "验证码已发送至" + mobile));
		type(set, BackendServer.getVerifyCode(mobile));
		assertTrue(shows(set, "请输入6位支付密码"));
		type(set, "123456");
		assertTrue(Phone.waitFor(set::isFinishing));

		tapRow(wallet, "支付密码");
		Activity menu = follow(wallet, PayPasswordActivity.class);
		menu.findViewById(R.id.pay_password_modify_pwd_btn).performClick();
		Activity modify = follow(menu, PayPasswordInputActivity.class);
		type(modify, "123456");
		assertTrue(shows(modify, "验证码已发送至" + mobile));
		type(modify, BackendServer.getVerifyCode(mobile));
		assertTrue(shows(modify, "请输入6位新支付密码"));
		type(modify, "654321");
		assertTrue(Phone.waitFor(modify::isFinishing));

		menu.findViewById(R.id.pay_password_modify_pwd_btn).performClick();
		Activity again = follow(menu, PayPasswordInputActivity.class);
		type(again, "123456");
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(again, "请输入原支付密码"));
		type(again, "654321");
		assertTrue(shows(again, "验证码已发送至" + mobile));
	}

	@Test
	public void findingThePayPasswordRefusesAWrongCode() throws Exception {
		String mobile = "13500030004";
		int userId = Phone.signIn(mobile);
		new UserDao().sendVerifyCode(mobile, 1);
		new WalletDao().setPassword(userId, "123456", BackendServer.getVerifyCode(mobile));

		MyWalletActivity wallet = wallet();
		tapRow(wallet, "支付密码");
		Activity menu = follow(wallet, PayPasswordActivity.class);
		menu.findViewById(R.id.pay_password_find_pwd_btn).performClick();
		Activity card = follow(menu, PersonCardInputActivity.class);
		card.findViewById(R.id.person_card_input_next_btn).performClick();
		Activity find = follow(card, PayPasswordInputActivity.class);
		assertTrue(shows(find, "验证码已发送至" + mobile));
		String code = BackendServer.getVerifyCode(mobile);
		type(find, code.equals("000000") ? "000001" : "000000");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(find, "请输入6位验证码"));

		type(find, code);
		assertTrue(shows(find, "请输入6位新支付密码"));
		type(find, "111111");
		assertTrue(Phone.waitFor(find::isFinishing));
		assertEquals(1, (int) new WalletDao().verifyPassword(userId, "111111", null).getIsPayPassword());
	}
}
