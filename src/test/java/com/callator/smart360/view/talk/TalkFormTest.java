package com.callator.smart360.view.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.DeviceServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.order.OrderDao;
import com.callator.smart360.model.order.OrderDetail;
import com.callator.smart360.model.user.Address;
import com.callator.smart360.model.user.UserDao;
import com.callator.smart360.model.wallet.WalletDao;
import com.callator.smart360.view.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TalkFormTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		DeviceServer.start();
	}

	/** Registers and signs in the user, with one address; returns the user id. */
	static int signIn(String mobile) throws Exception {
		int id = Phone.register(mobile);
		Address address = new Address(id);
		address.setUserName("周七");
		address.setMobile(mobile);
		address.setDetail("(北京)海淀区东北旺西路8号中关村软件园");
		new UserDao().addAddress(address);
		Phone.signIn(mobile);
		return id;
	}

	/** The talk screen, opened from home's voice button. */
	static Activity talk() throws Exception {
		return TalkActivityTest.talk(Robolectric.buildActivity(HomeActivity.class).setup().get());
	}

	/** The last visible text view whose text contains this, or null. */
	static TextView find(View root, String text) {
		TextView found = null;
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
			found = (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView inner = find(((ViewGroup) root).getChildAt(i), text);
				found = inner != null ? inner : found;
			}
		}
		return found;
	}

	static TextView shown(Activity screen, String text) {
		assertTrue("shows " + text, Phone.waitFor(() -> find(screen.getWindow().getDecorView(), text) != null));
		return find(screen.getWindow().getDecorView(), text);
	}

	static void send(Activity talk, String text) {
		((EditText) talk.findViewById(R.id.activity_talk_bottom_edit)).setText(text);
		talk.findViewById(R.id.activity_talk_bottom_send).performClick();
	}

	/** The newest form (or payment form) the talk shows. */
	static View lastForm(Activity talk) {
		ViewGroup messages = talk.findViewById(R.id.activity_talk_messages);
		for (int i = messages.getChildCount() - 1; i >= 0; i--) {
			if (messages.getChildAt(i).getId() == R.id.talk_form_left) {
				return messages.getChildAt(i);
			}
		}
		throw new AssertionError("no form");
	}

	/** Taps the form's select widget and opens the picker screen it starts. */
	private static Activity pick(Activity talk, View form, Class<? extends Activity> picker) {
		((View) form.findViewById(R.id.widget_select_text).getParent()).performClick();
		Intent started = shadowOf(talk).getNextStartedActivity();
		assertEquals(picker.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(picker, started).setup().get();
	}

	/** Taps the position card and picks the user's address in the dialog. */
	private static void pickAddress(Activity talk) {
		((View) shown(talk, "请选择地址").getParent()).performClick();
		Phone.settle(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Phone.waitFor(() -> find(dialog.getWindow().getDecorView(), "周七") != null));
		View row = find(dialog.getWindow().getDecorView(), "周七");
		while (row.getId() != R.id.select_address_imp_main) {
			row = (View) row.getParent();
		}
		row.performClick();
		dialog.findViewById(R.id.dialog_select_address_confirm_btn).performClick();
	}

	/** Taps the payment form's coupon row and opens the coupon list it starts. */
	private static Activity coupons(Activity talk, View payment) {
		payment.findViewById(R.id.pay_mode_coupon).performClick();
		Intent started = shadowOf(talk).getNextStartedActivity();
		assertEquals(UseCouponActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(UseCouponActivity.class, started).setup().get();
	}

	private static OrderDetail order(int userId) throws Exception {
		String orderId = new OrderDao().findUserOrderByUserId(userId, 1, 10).getData().get(0).getOrderContent().getOrderId();
		return new OrderDao().findUserOrderByOrderId(orderId, userId).getOrderDetail();
	}

	@Test
	public void aServiceAskedForSendsItsFormWhichFilledInOrdersToTheAddressAndIsPaidFromTheBalance() throws Exception {
		int userId = signIn("13600030001");
		OrderDao orders = new OrderDao();
		String recharge = orders.confirmRechargeOrder(userId, 200).getOrderId();
		BackendServer.markPaid(recharge);
		orders.payOrder(userId, 200, recharge, "1");
		Activity talk = talk();

		send(talk, "我要预约空调清洗");
		shown(talk, "请告诉我空调的类型和台数");
		shown(talk, "空调类型");
		View form = lastForm(talk);
		assertEquals("空调清洗", ((TextView) form.findViewById(R.id.talk_form_title__name)).getText().toString());
		assertNotNull(find(form, "挂机"));
		Activity single = pick(talk, form, SingleSelectWidgetActivity.class);
		find(single.getWindow().getDecorView(), "柜机").performClick();
		assertTrue(single.isFinishing());
		assertNotNull(find(form, "柜机"));
		assertEquals("1", ((TextView) form.findViewById(R.id.widget_quantity_number)).getText().toString());
		form.findViewById(R.id.widget_quantity_plus).performClick();
		form.findViewById(R.id.common_buttons_yes).performClick();
		shown(talk, "信息已提交");
		assertNotNull(find(form, "已提交"));

		shown(talk, "请选择服务地址");
		pickAddress(talk);
		shown(talk, "周七  13600030001\n(北京)海淀区东北旺西路8号中关村软件园");
		shown(talk, "立即支付");
		View payment = lastForm(talk);
		assertNotNull(find(payment, "冰爽家电"));
		assertNotNull(find(payment, "160.00元"));
		assertNotNull(find(payment, "柜机"));
		Activity coupons = coupons(talk, payment);
		assertTrue(Phone.waitFor(() -> "没有可用的代金券".equals(ShadowToast.getTextOfLatestToast())));
		coupons.findViewById(R.id.not_use_coupon).performClick();
		assertTrue(coupons.isFinishing());
		assertNotNull(find(payment, "不使用代金券"));
		assertNotNull(find(payment, "160.00元"));
		find(payment, "余额支付").performClick();
		find(payment, "立即支付").performClick();
		assertTrue(Phone.waitFor(() -> find(payment, "已支付") != null));
		assertFalse(payment.findViewById(R.id.talk_form_pay).isShown());
		OrderDetail paid = order(userId);
		shown(talk, "已收到订单" + paid.getOrderId() + "的付款，服务人员会按时上门");
		assertEquals("1", paid.getStatus());
		assertEquals(160.0, paid.getAmount(), 0.001);
		assertEquals(40.0, new com.callator.smart360.model.wallet.WalletDao().findWallet(userId).getBalance(), 0.001);
	}

	@Test
	public void aCouponFromTheBannerIsChosenInThePaymentFormAndTakenOffTheCharge() throws Exception {
		int userId = signIn("13600030003");
		OrderDao orders = new OrderDao();
		String recharge = orders.confirmRechargeOrder(userId, 100).getOrderId();
		BackendServer.markPaid(recharge);
		orders.payOrder(userId, 100, recharge, "1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewGroup banners = home.findViewById(R.id.main_head_viewpager);
		assertTrue(Phone.waitFor(() -> banners.findViewWithTag(0) != null));
		banners.findViewWithTag(0).performClick();
		Phone.open(shadowOf(home).getNextStartedActivity());
		WalletDao wallet = new WalletDao();
		assertTrue(Phone.waitFor(() -> {
			try {
				return wallet.findNotUsedCouponList(userId, 10, 1, null).getData().size() == 1;
			} catch (Exception e) {
				return false;
			}
		}));
		Activity talk = TalkActivityTest.talk(home);

		send(talk, "我要预约空调清洗");
		shown(talk, "空调类型");
		lastForm(talk).findViewById(R.id.common_buttons_yes).performClick();
		shown(talk, "请选择服务地址");
		pickAddress(talk);
		shown(talk, "立即支付");
		View payment = lastForm(talk);
		assertNotNull(find(payment, "80.00元"));
		Activity coupons = coupons(talk, payment);
		ListView list = coupons.findViewById(R.id.use_coupon_coupons);
		assertTrue(Phone.waitFor(() -> list.getAdapter().getCount() == 1));
		list.performItemClick(null, 0, 0);
		assertTrue(coupons.isFinishing());
		assertNotNull(find(payment, "20.00"));
		assertNotNull(find(payment, "60.00元"));
		find(payment, "立即支付").performClick();
		assertTrue(Phone.waitFor(() -> find(payment, "已支付") != null));
		assertEquals(60.0, order(userId).getAmount(), 0.001);
		assertEquals(40.0, wallet.findWallet(userId).getBalance(), 0.001);
		assertEquals("1", wallet.findUselessCouponList(userId, 10, 1).getData().get(0).getStatus());
	}

	@Test
	public void anEmptyFieldIsRefusedAndAChannelPaymentStaysUnpaidUntilTheMoneyArrives() throws Exception {
		int userId = signIn("13600030002");
		Activity talk = talk();
		send(talk, "来份川菜外卖");
		shown(talk, "菜品");
		View form = lastForm(talk);
		assertNotNull(find(form, "宫保鸡丁"));
		Activity multiple = pick(talk, form, MultipleSelectWidgetActivity.class);
		multiple.findViewById(R.id.widget_details_button12).performClick();
		form.findViewById(R.id.common_buttons_yes).performClick();
		shown(talk, "菜品不能为空，请重新填写");
		assertTrue(Phone.waitFor(() -> lastForm(talk) != form));

		View again = lastForm(talk);
		multiple = pick(talk, again, MultipleSelectWidgetActivity.class);
		find(multiple.getWindow().getDecorView(), "水煮鱼").performClick();
		find(multiple.getWindow().getDecorView(), "麻婆豆腐").performClick();
		multiple.findViewById(R.id.widget_details_button12).performClick();
		assertNotNull(find(again, "水煮鱼,麻婆豆腐"));
		View add = again.findViewById(R.id.component_add_button);
		add.performClick();
		ViewGroup rows = again.findViewById(R.id.talk_form);
		View added = rows.getChildAt(rows.indexOfChild(add) - 1);
		assertEquals("0", ((TextView) added.findViewById(R.id.widget_quantity_number)).getText().toString());
		added.findViewById(R.id.widget_quantity_plus).performClick();
		added.findViewById(R.id.widget_quantity_plus).performClick();
		again.findViewById(R.id.common_buttons_yes).performClick();
		shown(talk, "请选择服务地址");
		pickAddress(talk);
		shown(talk, "立即支付");
		View payment = lastForm(talk);
		assertNotNull(find(payment, "巴山食堂"));
		assertNotNull(find(payment, "120.00元"));

		find(payment, "立即支付").performClick();
		assertTrue(Phone.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
		find(payment, "微信支付").performClick();
		find(payment, "立即支付").performClick();
		assertTrue(Phone.waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("0", order(userId).getStatus());

		BackendServer.markPaid(order(userId).getOrderId());
		find(payment, "立即支付").performClick();
		assertTrue(Phone.waitFor(() -> find(payment, "已支付") != null));
		assertEquals("2", order(userId).getPayType());
	}
}
