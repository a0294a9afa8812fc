package com.callator.smart360.view;

import static com.callator.smart360.host.Phone.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

	private static final String ORDER = "{cardId:'1001',cardVersion:2,cardName:'日常保洁',serviceProviderMerchantId:11,"
			+ "serviceProviderMerchantName:'%s',amount:105.5,orderContent:[{id:1,value:[{widgetName:'time',widgetValue:'明天上午'}]},"
			+ "{id:2,value:[{widgetName:'hours',widgetValue:'3'}]}]}";

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	/** Registers the mobile once, signs it in and gives it one new order from the merchant. */
	private static String signInWithOrder(String mobile, String merchant) throws Exception {
		return BackendServer.addOrder(Phone.signIn(mobile),
				JsonParser.parseString(String.format(ORDER, merchant)).getAsJsonObject());
	}

	private static TextView waitFor(Activity screen, String text) {
		Phone.shows(screen, text);
		return find(screen.getWindow().getDecorView(), text);
	}

	/** The right menu's "my orders", followed to the list it opens. */
	private static OrderListActivity openOrders() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.title_right_btn).performClick();
		home.findViewById(R.id.main_right_menu_my_order_btn).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
	}

	/** The list row (below the list's header) that shows the merchant. */
	private static View row(OrderListActivity list, String merchant) {
		View v = waitFor(list, merchant);
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static void click(OrderListActivity list, View row) {
		ListView view = list.findViewById(R.id.order_list_listview);
		int position = view.getPositionForView(row);
		view.performItemClick(row, position, view.getItemIdAtPosition(position));
	}

	private static <T extends Activity> T follow(Activity from, Class<T> screen, int requestCode) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return Robolectric.buildActivity(screen, next.intent).setup().get();
	}

	private static void returnResult(Activity from, Activity to, int requestCode) {
		assertTrue(Phone.waitFor(from::isFinishing));
		ShadowActivity result = shadowOf(from);
		shadowOf(to).receiveResult(from.getIntent(), result.getResultCode(), result.getResultIntent());
	}

	@Test
	public void anOrderIsListedRatedAndShownRated() throws Exception {
		signInWithOrder("13500040001", "好帮手家政");
		OrderListActivity list = openOrders();
		View row = row(list, "好帮手家政");
		assertNotNull(find(row, "日常保洁"));
		assertNotNull(find(row, "105.50"));
		assertNotNull(find(row, list.getString(R.string.order_status_unpaid)));

		row.findViewById(R.id.order_listview_evaluate_btn).performClick();
		EvaluateServiceActivity evaluate = follow(list, EvaluateServiceActivity.class, OrderListActivity.REQUEST_CODE_EVALUATE_SERVICE);
		assertNotNull(find(evaluate.getWindow().getDecorView(), "非常满意"));
		evaluate.findViewById(R.id.evaluate_service_2_score_iv).performClick();
		assertNotNull(find(evaluate.getWindow().getDecorView(), "不满意"));
		((EditText) evaluate.findViewById(R.id.evaluate_service_text_et)).setText("来晚了半小时");
		evaluate.findViewById(R.id.evaluate_service_send_btn).performClick();
		returnResult(evaluate, list, OrderListActivity.REQUEST_CODE_EVALUATE_SERVICE);
		assertTrue(Phone.waitFor(() -> find(row(list, "好帮手家政"), list.getString(R.string.order_see_evaluate)) != null));

		click(list, row(list, "好帮手家政"));
		OrderDetailActivity detail = follow(list, OrderDetailActivity.class, OrderListActivity.REQUEST_CODE_ORDER_DETAIL);
		assertNotNull(waitFor(detail, "来晚了半小时"));
		assertNotNull(find(detail.getWindow().getDecorView(), "不满意"));
		assertNotNull(find(detail.getWindow().getDecorView(), "105.50"));
		assertNotNull(waitFor(detail, "明天上午"));
		assertFalse(detail.findViewById(R.id.order_detail_send_evaluate_layout).isShown());
	}

	@Test
	public void fromTheDetailAnOverlongEvaluationIsRefusedAndARatedOrderOpensItsDetail() throws Exception {
		signInWithOrder("13500040002", "一号管家");
		OrderListActivity list = openOrders();
		click(list, row(list, "一号管家"));
		OrderDetailActivity detail = follow(list, OrderDetailActivity.class, OrderListActivity.REQUEST_CODE_ORDER_DETAIL);
		assertNotNull(waitFor(detail, "明天上午"));
		detail.findViewById(R.id.order_detail_send_evaluate_btn).performClick();
		EvaluateServiceActivity evaluate = follow(detail, EvaluateServiceActivity.class, 1);

		EditText text = evaluate.findViewById(R.id.evaluate_service_text_et);
		text.setText(new String(new char[301]).replace('\0', '好'));
		evaluate.findViewById(R.id.evaluate_service_send_btn).performClick();
		Phone.settle(300);
		assertEquals("输入不能大于300个字符", ShadowToast.getTextOfLatestToast());
		assertFalse(evaluate.isFinishing());

		text.setText("  " + new String(new char[300]).replace('\0', '好') + "  ");
		evaluate.findViewById(R.id.evaluate_service_send_btn).performClick();
		returnResult(evaluate, detail, 1);
		returnResult(detail, list, OrderListActivity.REQUEST_CODE_ORDER_DETAIL);
		assertTrue(Phone.waitFor(() -> find(row(list, "一号管家"), list.getString(R.string.order_see_evaluate)) != null));

		row(list, "一号管家").findViewById(R.id.order_listview_evaluate_btn).performClick();
		detail = follow(list, OrderDetailActivity.class, OrderListActivity.REQUEST_CODE_ORDER_DETAIL);
		assertNotNull(waitFor(detail, "非常满意"));
		assertFalse(detail.findViewById(R.id.order_detail_send_evaluate_layout).isShown());
	}

	@Test
	public void aRowWithMoreValuesThanItsPatternStillShowsWithTheRowsAfterIt() throws Exception {
		BackendServer.addOrder(Phone.signIn("13500040009"), JsonParser.parseString("{cardId:'1001',cardVersion:2,cardName:'日常保洁',"
				+ "serviceProviderMerchantId:11,serviceProviderMerchantName:'多值管家',amount:50,orderContent:[{id:1,value:["
				+ "{widgetName:'time',widgetValue:'明天上午'},{widgetName:'note',widgetValue:'带工具'}]},"
				+ "{id:2,value:[{widgetName:'hours',widgetValue:'3'}]}]}").getAsJsonObject());
		OrderListActivity list = openOrders();
		click(list, row(list, "多值管家"));
		OrderDetailActivity detail = follow(list, OrderDetailActivity.class, OrderListActivity.REQUEST_CODE_ORDER_DETAIL);
		assertNotNull(waitFor(detail, "明天上午"));
		assertNotNull(waitFor(detail, "服务时长："));
	}
}
