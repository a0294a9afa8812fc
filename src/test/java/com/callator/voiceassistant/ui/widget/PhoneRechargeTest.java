package com.callator.voiceassistant.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.dorvaza.main.tts.TtsEngine;
import com.payment.recharge.PhoneRechargePay;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Topping up a phone's credit from the assistant's main screen: the card with the number and the
 * amount, its checks, and the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		PhoneRechargePay.approvePayments(false);
		Phone.closeAll();
	}

	private static Activity openMain() {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
	}

	private static String text(Activity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Taps the card's 确定 and returns what is said then (also shown in a toast unless answered). */
	private static String confirm(Activity main) {
		int spoken = TtsEngine.spoken().size();
		Phone.tap(main.findViewById(R.id.btConfirm));
		assertTrue(Phone.waitFor(() -> TtsEngine.spoken().size() > spoken));
		return TtsEngine.spoken().get(spoken);
	}

	private static PhoneRechargePay.Order lastOrder() {
		List<PhoneRechargePay.Order> orders = PhoneRechargePay.orders();
		return orders.get(orders.size() - 1);
	}

	@Test
	public void theNumberNamedIsToppedUpWithTheAmountSaidOncePaid() {
		Activity main = openMain();
		Phone.say(main, "给13800041234充50元话费");
		assertEquals("13800041234", text(main, R.id.etPhoneNumber));
		assertEquals("50元", text(main, R.id.tvSelectMoney));

		PhoneRechargePay.approvePayments(true);
		int orders = PhoneRechargePay.orders().size();
		assertEquals("已为13800041234充值50元", confirm(main));
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).contains("答：已为13800041234充值50元")));
		assertEquals(orders + 1, PhoneRechargePay.orders().size());
		assertEquals("13800041234", lastOrder().mobile);
		assertEquals("30678", lastOrder().productCode);
		assertTrue(lastOrder().paid);

		// With no number said, the one used last is offered.
		Phone.say(main, "充30元话费");
		assertEquals("13800041234", text(main, R.id.etPhoneNumber));
		assertEquals("30元", text(main, R.id.tvSelectMoney));
	}

	@Test
	public void refusals() {
		Activity main = openMain();
		// Not paid: the payment answers so unless a test approves it. The card stays.
		Phone.say(main, "给13800041234充100元话费");
		String told = confirm(main);
		assertFalse(lastOrder().paid);
		assertEquals("30679", lastOrder().productCode);
		assertEquals("充值没有完成：13800041234的100元话费订单（" + lastOrder().id + "）还没有支付", told);
		assertEquals(told, ShadowToast.getTextOfLatestToast());
		// A number that isn't a mobile's.
		((TextView) main.findViewById(R.id.etPhoneNumber)).setText("12345");
		assertEquals("号码不对，请输入11位的手机号码", confirm(main));

		// An amount not offered, until one is picked.
		Phone.say(main, "给13800041234充20元话费");
		assertEquals("选择金额", text(main, R.id.tvSelectMoney));
		assertEquals("请选择充值金额", confirm(main));
		Phone.tap(main.findViewById(R.id.tvSelectMoney));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("30元", text(main, R.id.tvSelectMoney));
		confirm(main);
		assertEquals("30688", lastOrder().productCode);

		// A contact the phone doesn't have: said, and the card is left to fill in.
		List<String> said = Phone.say(main, "给王小二充50元话费");
		assertTrue(said.toString(), said.contains("说：通讯录中没有找到王小二的号码，请您重新选择或者直接输入。"));
		assertEquals("", text(main, R.id.etPhoneNumber));
		assertEquals("请选择或输入要充值的手机号码", confirm(main));
	}
}
