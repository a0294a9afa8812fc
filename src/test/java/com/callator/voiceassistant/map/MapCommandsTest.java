package com.callator.voiceassistant.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.voiceassistant.map.myloc.MyLocMapActivity;
import com.callator.voiceassistant.map.poisearch.PoiSearchListActivity;
import com.callator.voiceassistant.map.poisearch.PoiSearchMapActivity;
import com.callator.voiceassistant.map.route.BdMapRouteMapActivity;
import com.callator.voiceassistant.map.route.BdMapRouteMapListActvity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The map commands typed on the assistant's main screen: where the phone is, the places near it,
 * the way somewhere; the phone is in Shanghai's Zhangjiang park.
 */
@RunWith(RobolectricTestRunner.class)
public class MapCommandsTest {

	private static final GeoPoint HERE = new GeoPoint(31203400, 121588500);

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@Before
	public void located() {
		System.setProperty("baidu.location.city", "上海市");
		System.setProperty("baidu.location.point", "31.2034,121.5885,35");
	}

	@After
	public void closeAll() {
		System.clearProperty("baidu.location.city");
		System.clearProperty("baidu.location.point");
		Phone.closeAll();
	}

	private static Activity openMain() {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
	}

	/** Opens the screen the app started, which must be of this class. */
	private static Activity openNext(Class<? extends Activity> screen) {
		Intent next = Phone.next();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Phone.open(next);
	}

	/** Says the sentence and waits for the answer that holds the text: the conversation from the question on. */
	private static List<String> sayAndWait(Activity main, String sentence, String answer) {
		Phone.say(main, sentence);
		assertTrue(Phone.waitFor(() -> String.join("|", Phone.conversation(main)).contains(answer)));
		Phone.settle(300);
		List<String> rows = Phone.conversation(main);
		return rows.subList(rows.lastIndexOf("问：" + sentence), rows.size());
	}

	/** The view of the last card in the conversation that has one with this id. */
	private static View last(Activity main, int id) {
		ViewGroup column = (ViewGroup) main.findViewById(com.almefen.assistant.main.R.id.customLinearLayout);
		for (int i = column.getChildCount() - 1; i >= 0; i--) {
			View found = column.getChildAt(i).findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity screen) {
		return Phone.describe(screen.getWindow().getDecorView()).trim().replaceAll("\\s*\\n\\s*", " / ");
	}

	@Test
	public void whereAmISaysAndShowsTheAddressWhichOpensOnTheMap() {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：我在哪", "答：您当前的位置在上海市浦东新区祖冲之路887弄", "TextView: 上海市浦东新区祖冲之路887弄 / TextView: 精度范围为35米",
				"说：您当前的位置在上海市浦东新区祖冲之路887弄"), Phone.say(main, "我在哪"));

		Phone.tap(Phone.find(main.getWindow().getDecorView(), "精度范围为35米"));
		MapView map = (MapView) openNext(MyLocMapActivity.class).findViewById(R.id.bmapView_myloc);
		assertEquals(HERE.toString(), map.getMapCenter().toString());
		assertEquals(16, map.getZoomLevel(), 0);
		assertEquals(31.2034, ((MyLocationOverlay) map.getOverlays().get(0)).getMyLocation().latitude, 0);

		// A failed fix after it leaves the position saved as it was.
		System.clearProperty("baidu.location.city");
		assertTrue(Phone.say(main, "我在哪").contains("答：定位失败，请重新定位"));
		assertEquals("上海市浦东新区祖冲之路887弄", new BaseContext(main).getGlobalString("GKEY_MAP_LOACTION_INFO_ADDERSS"));
	}

	@Test
	public void nearbyPlacesAreListedNearestFirstAndOneIsShownWithTheWayThere() {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：附近的餐厅", "答：正在查找，请稍候", "答：上海市浦东新区祖冲之路887弄附近找到3个餐厅",
				"TextView: 周边 / TextView: 3/3 / TextView: 全部 / TextView: 关闭 / TextView: 张江小笼馆 / TextView: 021-50801234 / Button: 拨打"
						+ " / TextView: 科苑路面馆 / TextView: 暂无号码 / Button: 拨打 / TextView: 碧波路西餐厅 / TextView: 021-50805678 / Button: 拨打"),
				sayAndWait(main, "附近的餐厅", "找到3个餐厅"));

		// A place with a number is called; one without has its call button off.
		ListView places = (ListView) main.findViewById(R.id.hot_lv);
		Phone.tap(Phone.row(places, "张江小笼馆").findViewById(R.id.hot_list_item_icon));
		Intent call = Phone.next();
		assertEquals(Intent.ACTION_CALL + " tel:021-50801234", call.getAction() + " " + call.getData());
		assertTrue(!Phone.row(places, "科苑路面馆").findViewById(R.id.hot_list_item_icon).isEnabled());

		// A place tapped: the map walks there from here.
		Phone.tapRow(places, "碧波路西餐厅");
		MapView map = (MapView) openNext(PoiSearchMapActivity.class).findViewById(R.id.hotBmapView);
		assertTrue(Phone.waitFor(() -> !map.getOverlays().isEmpty()));
		RouteOverlay way = (RouteOverlay) map.getOverlays().get(0);
		assertEquals(HERE.toString(), way.getRoute().getStart().toString());
		assertEquals("31.2078,121.5952", way.getRoute().getEnd().toString());
		assertEquals("31.2078,121.5952", map.getMapCenter().toString());
		// Its traffic layer switched on stays on for the next map.
		Phone.tap(map.getRootView().findViewById(R.id.hotImgTraffic));
		assertEquals("实时路况已开启", ShadowToast.getTextOfLatestToast());

		// All of them, on their own screen.
		Phone.tap(main.findViewById(R.id.look_map_btn));
		Activity list = openNext(PoiSearchListActivity.class);
		assertEquals("Button: 地图 / TextView: 张江小笼馆 / TextView: 021-50801234 / TextView: 科苑路面馆 / TextView: 碧波路西餐厅 / TextView: 021-50805678",
				text(list));
		Phone.tap(list.findViewById(R.id.showMap));
		MapView all = (MapView) openNext(PoiSearchMapActivity.class).findViewById(R.id.hotBmapView);
		assertTrue(all.getOverlays().get(0) instanceof PoiOverlay);
		ImageView traffic = (ImageView) all.getRootView().findViewById(R.id.hotImgTraffic);
		assertEquals(R.drawable.icon_traffic_light_on, shadowOf(traffic.getDrawable()).getCreatedFromResId());
		// One of them tapped there: the way to it from here.
		Phone.tapRow((ListView) list.findViewById(R.id.poiList), "科苑路面馆");
		MapView one = (MapView) openNext(PoiSearchMapActivity.class).findViewById(R.id.hotBmapView);
		assertTrue(Phone.waitFor(() -> !one.getOverlays().isEmpty()));
		assertEquals(HERE.toString(), ((RouteOverlay) one.getOverlays().get(0)).getRoute().getStart().toString());
	}

	@Test
	public void theWayFromHereIsShownByWalkingBusOrCarWithItsSteps() {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：从这里到火车站怎么走", "答：请选择路线",
				"TextView: 路线 / TextView: 关闭 / EditText: 上海市浦东新区祖冲之路887弄 / EditText: 火车站 / TextView: 步行 / TextView: 公交 / TextView: 驾车",
				"说：请选择路线"), Phone.say(main, "从这里到火车站怎么走"));

		Phone.tap(main.findViewById(R.id.walk));
		Activity route = openNext(BdMapRouteMapActivity.class);
		assertTrue(Phone.waitFor(() -> route.findViewById(R.id.routeList).isEnabled()));
		Phone.tap(route.findViewById(R.id.routeList));
		assertEquals("Button: 返回 / TextView: 步行路线 / TextView: 上海市浦东新区祖冲之路 / TextView: 火车站 / TextView: 从上海市浦东新区祖冲之路步行向北5126米"
				+ " / TextView: 步行向西12653米 / TextView: 到达火车站", text(openNext(BdMapRouteMapListActvity.class)));

		// By bus the steps are the lines taken.
		Phone.tap(route.findViewById(R.id.routeBus));
		assertTrue(Phone.waitFor(() -> route.findViewById(R.id.routeList).isEnabled()));
		Phone.tap(route.findViewById(R.id.routeList));
		assertEquals("Button: 返回 / TextView: 公交路线 / TextView: 上海市浦东新区祖冲之路 / TextView: 火车站 / TextView: 从上海市浦东新区祖冲之路乘公交车向北5126米"
				+ " / TextView: 换乘公交车向西12653米 / TextView: 到达火车站", text(openNext(BdMapRouteMapListActvity.class)));
	}

	@Test
	public void aWayAskedByCarOpensTheRouteFromWhereThePhoneIs() {
		Activity main = openMain();
		Phone.say(main, "从这里到上海南站开车怎么走");
		Activity route = openNext(BdMapRouteMapActivity.class);
		assertTrue(Phone.waitFor(() -> route.findViewById(R.id.routeList).isEnabled()));
		RouteOverlay way = (RouteOverlay) ((MapView) route.findViewById(R.id.bmapsView)).getOverlays().get(0);
		assertEquals(HERE.toString(), way.getRoute().getStart().toString());
		assertEquals(20470, way.getRoute().getDistance());
		Phone.tap(route.findViewById(R.id.routeList));
		assertEquals("Button: 返回 / TextView: 自驾路线 / TextView: 我的位置 / TextView: 上海南站 / TextView: 从起点驾车向南5426米"
				+ " / TextView: 驾车向西15044米 / TextView: 到达上海南站", text(openNext(BdMapRouteMapListActvity.class)));
	}

	@Test
	public void placesNearAPlaceNamedAreSearchedAroundIt() {
		Activity main = openMain();
		// 餐馆 is a kind of two of the three restaurants.
		List<String> said = sayAndWait(main, "张江附近的餐馆", "找到2个餐馆");
		assertEquals("答：张江附近找到2个餐馆", said.get(2));
		assertEquals("答：没有帮您找到人民广场,请稍后再试", sayAndWait(main, "人民广场附近的餐馆", "没有帮您").get(2));
	}

	@Test
	public void whatIsNotFoundOrNotGivenIsSaid() {
		Activity main = openMain();
		assertEquals("答：没有帮您找到加油站,请稍后再试", sayAndWait(main, "附近的加油站", "没有帮您").get(2));

		// A place the map doesn't know has no route.
		Phone.say(main, "从这里到月亮湾怎么走");
		Phone.tap(last(main, R.id.car));
		Activity route = openNext(BdMapRouteMapActivity.class);
		assertTrue(Phone.waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!route.findViewById(R.id.routeList).isEnabled());

		// No end given: the card asks for it.
		Phone.say(main, "怎么走");
		Phone.tap(last(main, R.id.walk));
		assertEquals("您还没有输入终点的地址", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Phone.next());

		// The phone can't be located.
		System.clearProperty("baidu.location.city");
		assertEquals("答：定位失败，请重新定位", Phone.say(main, "我在哪").get(1));
	}
}
