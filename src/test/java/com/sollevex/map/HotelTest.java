package com.sollevex.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Hotels from the assistant's main screen: the search (附近的酒店) and its widget, the follow-ups
 * about a brand, the list screen and its filter, booking, the orders and the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@Before
	public void located() {
		locate("北京市", "39.9840,116.3160");
	}

	@After
	public void closeAll() {
		System.clearProperty("baidu.location.city");
		System.clearProperty("baidu.location.point");
		Phone.closeAll();
	}

	private static void locate(String city, String point) {
		System.setProperty("baidu.location.city", city);
		System.setProperty("baidu.location.point", point);
	}

	private static Activity openMain() {
		Activity main = Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
		Phone.settle(1000);
		return main;
	}

	/** The rows of the last hotel widget: each hotel's name, distance, address and price. */
	private static String widget(Activity main) {
		List<String> rows = Phone.conversation(main);
		return rows.get(rows.size() - 1);
	}

	/** The answer the assistant shows to the sentence. */
	private static String answer(Activity main, String sentence) {
		for (String line : Phone.say(main, sentence)) {
			if (line.startsWith("答：")) {
				return line;
			}
		}
		return null;
	}

	/** The screen the app opened next, opened. */
	private static Activity openNext() {
		Intent next = Phone.next();
		assertNotNull("a screen opens", next);
		return Phone.open(next);
	}

	@Test
	public void nearbyHotelsAreListedAndTheFollowUpsAnswerAboutABrand() {
		Activity main = openMain();
		Phone.say(main, "附近的酒店");
		// Within 5 km of the phone, nearest first; the third, 7 km away, is not.
		assertEquals("RadioButton: 距离 / RadioButton: 价格 / RadioButton: 评价 / RadioButton: 筛选 / TextView: 如家快捷酒店(中关村店) / "
				+ "TextView: 0.15KM / TextView: 中关村大街31号 / TextView: ￥ / TextView: 199 / TextView: 起 / TextView: 北京香格里拉饭店 / "
				+ "TextView: 3.94KM / TextView: 紫竹院路29号 / TextView: ￥ / TextView: 1088 / TextView: 起 / TextView: 更多", widget(main));
		assertEquals("答：在您附近共找到1家如家酒店，其中价格最低的是在中关村大街31号，离您有0.15千米，每晚最低消费标准是199元。您可以通过下面的列表查看更详细的信息.",
				answer(main, "如家多少钱"));
		assertEquals("答：如家酒店是2星级的，下面是在附近帮您查到的如家酒店", answer(main, "如家是几星级的"));
		assertEquals("答：给您找到最近的如家酒店的地址是：中关村大街31号", answer(main, "如家在哪"));
		assertEquals("答：附近如家快捷酒店(中关村店)有停车场，其他的没有，下面是在附近帮您查到的如家酒店", answer(main, "如家有停车场吗"));
		assertEquals("答：不好意思，附近的如家酒店都没有游泳池，下面是在附近帮您查到的如家酒店", answer(main, "如家有游泳池吗"));
		assertEquals("答：总分5分，香格里拉酒店用户评价分数是4.7分，评价很高。下面是在附近帮您查到的香格里拉酒店;", answer(main, "香格里拉评价怎么样"));
		assertEquals("答：下面是在附近帮您查到的如家酒店，点击进入酒店详细信息，可显示路径导航", answer(main, "到如家怎么走"));
		// The details come from the hotel service after the search.
		Phone.say(main, "如家的电话");
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).contains(
				"答：如家快捷酒店(中关村店)，地址：中关村大街31号，电话：010-62500001。经济型酒店，步行可到中关村地铁站")));
	}

	@Test
	public void aPlaceNamedIsLookedUpOnTheMapAndTheHotelsAroundItListed() {
		Activity main = openMain();
		// The hotel service doesn't know 国贸大厦: the map finds it, and the hotels around it are asked for.
		Phone.say(main, "国贸大厦附近的酒店");
		assertTrue(Phone.waitFor(() -> widget(main).contains("TextView: 锦江之星(国贸店) / TextView: 0.16KM")));
		// A city and a place the service knows; the cheapest first.
		Phone.say(main, "上海人民广场附近便宜的酒店");
		assertTrue(Phone.waitFor(() -> widget(main).contains("TextView: 如家快捷酒店(人民广场店) / TextView: 0KM")));
		assertTrue(widget(main), widget(main).indexOf("如家快捷酒店(人民广场店)") < widget(main).indexOf("上海浦东香格里拉大酒店"));
	}

	@Test
	public void searchesWithNoHotelSaySo() {
		Activity main = openMain();
		assertEquals("答：很抱歉,附近5km内没有找到符合条件的酒店", answer(main, "附近300元以下的五星级酒店"));
		assertEquals("答：很抱歉,附近10km内没有找到符合条件的酒店", answer(main, "附近10公里的希尔顿酒店"));
		Phone.closeAll();
		locate("三亚市", "18.2528,109.5120");
		Activity sanya = openMain();
		assertEquals("答：不好意思，附近50千米内都没有找到如家酒店，由于不同位置的如家酒店价格都不一样，我也无法回答您的问题",
				answer(sanya, "如家多少钱"));
		assertEquals("答：不好意思，附近50千米内都没有找到如家酒店", answer(sanya, "如家在哪"));
	}

	@Test
	public void theListScreenShowsTheHotelsAndItsFilterSearchesAgain() {
		Activity main = openMain();
		Phone.say(main, "附近的酒店");
		Phone.tap(main.findViewById(R.id.hotel_map));
		Activity list = openNext();
		assertTrue(Phone.shows(list, "当前位置:北京市海淀区中关村大街27号"));
		Phone.tap(list.findViewById(R.id.list_mode_button));
		View rows = list.findViewById(R.id.hotel_list);
		assertNotNull(Phone.find(rows, "如家快捷酒店(中关村店)"));
		assertNotNull(Phone.find(rows, "北京香格里拉饭店"));
		// And on the map, each with its price.
		List<String> markers = new java.util.ArrayList<String>();
		for (Object overlay : ((com.baidu.mapapi.map.MapView) list.findViewById(R.id.map_view)).getOverlays()) {
			if (overlay instanceof com.sollevex.map.component.HotelOverlay) {
				for (View marker : ((com.sollevex.map.component.HotelOverlay) overlay).getMarkers()) {
					markers.add(((android.widget.TextView) marker).getText().toString());
				}
			}
		}
		assertEquals(java.util.Arrays.asList("如家快捷酒店\n199元", "北京香格里拉饭店\n1088元"), markers);
		// The filter: five stars only.
		Phone.tap(list.findViewById(R.id.search_button));
		Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity filter = Phone.open(asked);
		assertTrue(Phone.shows(filter, "北京"));
		Phone.tap(filter.findViewById(R.id.filterItemLayout));
		Activity items = Phone.open(shadowOf(filter).getNextStartedActivityForResult().intent);
		Phone.tap(items.findViewById(R.id.thirdRadio));
		Phone.tapRow((ListView) items.findViewById(R.id.itemList), "五星级");
		shadowOf(filter).receiveResult(new Intent(filter, items.getClass()), shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
		assertTrue(Phone.shows(filter, "五星级"));
		Phone.tap(filter.findViewById(R.id.filterConfirm));
		shadowOf(list).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		assertTrue(Phone.waitFor(() -> Phone.find(rows, "如家快捷酒店(中关村店)") == null));
		assertNotNull(Phone.find(rows, "北京香格里拉饭店"));
	}
	@Test
	public void aRoomIsBookedListedAndCancelled() {
		Activity main = openMain();
		Phone.say(main, "附近的酒店");
		Phone.tapRow((ListView) main.findViewById(R.id.lvContent), "如家快捷酒店(中关村店)");
		Activity rooms = openNext();
		assertTrue(Phone.shows(rooms, "￥199"));
		assertNotNull(Phone.find(rooms.getWindow().getDecorView(), "无早   双床"));
		// Two nights instead of one.
		Phone.tap(rooms.findViewById(R.id.checkoutLayout));
		Intent dates = shadowOf(rooms).getNextStartedActivityForResult().intent;
		Activity chooser = Phone.open(dates);
		assertTrue(Phone.shows(chooser, "1晚"));
		Phone.tap(chooser.findViewById(R.id.increaseNights));
		assertTrue(Phone.shows(chooser, "2晚"));
		Phone.tap(chooser.findViewById(R.id.dateConfirm));
		shadowOf(rooms).receiveResult(dates, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		String checkout = ((android.widget.TextView) rooms.findViewById(R.id.checkoutText)).getText().toString();
		assertEquals(java.time.LocalDate.parse(((android.widget.TextView) rooms.findViewById(R.id.checkinText)).getText()).plusDays(2).toString(),
				checkout);
		assertTrue(Phone.shows(rooms, "￥199"));
		Phone.tap(Phone.row(rooms.findViewById(R.id.roomListView), "标准间").findViewById(R.id.bookButton));
		Activity order = openNext();
		assertTrue(Phone.shows(order, "订单总额: ￥398"));
		// Name and phone missing: it can't be paid, and leaving asks first.
		assertFalse(order.findViewById(R.id.pay_button).isEnabled());
		Phone.tap(order.findViewById(R.id.submit_button));
		assertEquals("你的订单尚未填写完成,是否确定要离开当前页面?",
				shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		((android.widget.EditText) order.findViewById(R.id.name_input)).setText("张三");
		((android.widget.EditText) order.findViewById(R.id.phone_input)).setText("1380000000a0");
		assertEquals("13800000000", ((android.widget.EditText) order.findViewById(R.id.phone_input)).getText().toString());
		assertTrue(order.findViewById(R.id.pay_button).isEnabled());
		Phone.tap(order.findViewById(R.id.pay_button));
		Activity made = openNext();
		assertTrue(Phone.shows(made, "张三"));
		assertNotNull(Phone.find(made.getWindow().getDecorView(), "￥398"));
		// The order's details, and cancelling it.
		Phone.tap(made.findViewById(R.id.detailLayout));
		Activity details = openNext();
		assertTrue(Phone.shows(details, "已确认"));
		Phone.tap(details.findViewById(R.id.back_button));
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Phone.shows(details, "已取消"));
		assertFalse(details.findViewById(R.id.back_button).isShown());
		// My orders lists it.
		Phone.tap(rooms.findViewById(R.id.guestLayout));
		Activity orders = openNext();
		assertTrue(Phone.shows(orders, "如家快捷酒店(中关村店)"));
		assertNotNull(Phone.find(orders.getWindow().getDecorView(), "￥398"));
		assertNotNull(Phone.find(orders.getWindow().getDecorView(), checkout));
	}

	@Test
	public void aLateArrivalIsGuaranteedByCardWhichIsRefusedUnlessBillingAccepts() {
		Activity main = openMain();
		Phone.say(main, "附近的酒店");
		Phone.tapRow((ListView) main.findViewById(R.id.lvContent), "北京香格里拉饭店");
		Activity rooms = openNext();
		assertTrue(Phone.shows(rooms, "豪华间"));
		Phone.tap(Phone.row(rooms.findViewById(R.id.roomListView), "豪华间").findViewById(R.id.bookButton));
		Activity order = openNext();
		((android.widget.EditText) order.findViewById(R.id.name_input)).setText("李四");
		((android.widget.EditText) order.findViewById(R.id.phone_input)).setText("13900000000");
		// Held until 18:00: arriving by then needs no guarantee; later, a credit card.
		assertTrue(Phone.shows(order, "18:00之前"));
		assertEquals("提交", ((android.widget.Button) order.findViewById(R.id.pay_button)).getText().toString());
		Phone.tap(order.findViewById(R.id.arrival_layout));
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(Phone.shows(order, "22:00之前"));
		assertTrue(Phone.shows(order, "担保总额: ￥1088"));
		Phone.tap(order.findViewById(R.id.pay_button));
		Activity guarantee = openNext();
		assertTrue(Phone.shows(guarantee, "￥1088"));
		((android.widget.EditText) guarantee.findViewById(R.id.card_no)).setText("4111111111111111");
		Phone.tap(guarantee.findViewById(R.id.pay_button));
		assertEquals("请填写完整的信用卡信息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) guarantee.findViewById(R.id.cvv)).setText("123");
		Phone.tap(guarantee.findViewById(R.id.pay_button));
		assertTrue(Phone.waitFor(() -> "担保失败，请检查信用卡信息".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
		com.callator.smart360.host.HotelServer.acceptGuarantees(true);
		try {
			Phone.tap(guarantee.findViewById(R.id.pay_button));
			assertTrue(Phone.waitFor(() -> guarantee.isFinishing()));
			Activity made = openNext();
			assertTrue(Phone.shows(made, "李四"));
			Phone.tap(made.findViewById(R.id.detailLayout));
			assertTrue(Phone.shows(openNext(), "信用卡担保"));
		} finally {
			com.callator.smart360.host.HotelServer.acceptGuarantees(false);
		}
	}

	@Test
	public void aFavouriteIsKept() {
		Activity main = openMain();
		Phone.say(main, "附近的酒店");
		Phone.tapRow((ListView) main.findViewById(R.id.lvContent), "北京香格里拉饭店");
		Activity rooms = openNext();
		assertTrue(Phone.shows(rooms, "收藏"));
		Phone.tap(rooms.findViewById(R.id.actionButton));
		assertTrue(Phone.shows(rooms, "已收藏"));
		Phone.settle(500);
		Activity favourites = Phone.open(new Intent(main, com.sollevex.map.activity.HotelCollectionActivity.class)
				.putExtra("lat", "39.9840").putExtra("lng", "116.3160"));
		assertTrue(Phone.shows(favourites, "北京香格里拉饭店"));
		assertTrue(Phone.find(favourites.getWindow().getDecorView(), "如家快捷酒店(中关村店)") == null);
	}
}
