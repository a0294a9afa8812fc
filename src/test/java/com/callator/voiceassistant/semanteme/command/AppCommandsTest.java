package com.callator.voiceassistant.semanteme.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.AssistantService;
import com.almefen.assistant.main.R;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.host.PhoneApps;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * The apps-and-web commands typed on the assistant's main screen: opening, uninstalling and
 * downloading apps, sites, web and picture searches, coupons, the answer server's pages and
 * answers voted on; opening an app through the service.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCommandsTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	/** The main screen, with the phone's apps installed and listed by the service it starts. */
	private static Activity openMain() throws Exception {
		PhoneApps.install();
		Activity main = Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
		Phone.services();
		return main;
	}

	/** Types the sentence and sends it. */
	private static void send(Activity main, String sentence) {
		main.findViewById(R.id.btnToTextInput).performClick();
		((EditText) main.findViewById(R.id.edtText)).setText(sentence);
		main.findViewById(R.id.btnSendText).performClick();
	}

	/** Types the sentence and sends it; returns the screen the app started for it. */
	private static Intent open(Activity main, String sentence) {
		send(main, sentence);
		Intent[] next = new Intent[1];
		Phone.waitFor(() -> next[0] != null || (next[0] = Phone.next()) != null);
		Phone.settle(500);
		return next[0];
	}

	/** The address the conversation's last page (WidgetInfo) loaded. */
	private static String lastPage(Activity main) {
		ViewGroup column = (ViewGroup) main.findViewById(R.id.customLinearLayout);
		for (int i = column.getChildCount() - 1; i >= 0; i--) {
			View page = column.getChildAt(i).findViewById(R.id.wvContent);
			if (page != null) {
				return shadowOf((WebView) page).getLastLoadedUrl();
			}
		}
		return null;
	}

	private static ListView lastList(Activity main) {
		ViewGroup column = (ViewGroup) main.findViewById(R.id.customLinearLayout);
		return (ListView) column.getChildAt(column.getChildCount() - 1).findViewById(R.id.lvContent);
	}

	@Test
	public void anInstalledAppOpensByItsNameOrByHowItSounds() throws Exception {
		Activity main = openMain();
		assertEquals("com.android.calculator2/.MainActivity", open(main, "打开计算器").getComponent().flattenToShortString());

		// 日立 sounds as 日历 does: the app is offered, and opens when picked.
		assertEquals(Arrays.asList("问：打开日立", "答：找到1个可能的应用,请从下面列表中选择打开",
				"TextView: 应用 / TextView: 1/1 / TextView: 关闭 / TextView: 日历", "说：找到1个可能的应用,请从下面列表中选择打开"),
				Phone.say(main, "打开日立"));
		Phone.tapRow(lastList(main), "日历");
		assertEquals("com.android.calendar/.MainActivity", Phone.next().getComponent().flattenToShortString());
	}

	@Test
	public void anAppNotInstalledIsRefusedAndTheAppsAreListed() throws Exception {
		Activity main = openMain();
		List<String> said = Phone.say(main, "打开乱七八糟");
		assertEquals("答：没有找到乱七八糟,请从下面列表中选择打开", said.get(1));
		assertTrue(said.get(2), said.get(2).startsWith("TextView: 应用 / TextView: 4/6 / TextView: 关闭 / TextView: "));
		assertNull(Phone.next());
	}

	@Test
	public void aSiteOpensInTheConversationAndTheBrowserOnItsOwn() throws Exception {
		Activity main = openMain();
		assertTrue(Phone.say(main, "打开淘宝").contains("TextView: 淘宝 / TextView: 关闭"));
		assertEquals("http://www.taobao.com", lastPage(main));

		Intent browser = open(main, "打开浏览器");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.baidu.com", browser.getDataString());
	}

	@Test
	public void anAppIsUninstalledThroughTheSystemAndLeavesTheLists() throws Exception {
		Activity main = openMain();
		Intent delete = open(main, "卸载日历");
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.android.calendar", delete.getDataString());

		assertEquals("答：你还没说卸载啥应用呢，请从下面列表中选择吧", Phone.say(main, "删除").get(1));
		ListView list = lastList(main);
		Phone.tapRow(list, "时钟");
		assertEquals("package:com.android.deskclock", Phone.next().getDataString());
		// The user confirms the system's uninstall screen: the app leaves the card and the app's list.
		PhoneApps.uninstall("com.android.deskclock");
		assertNull(Phone.find(list, "时钟"));
		List<String> said = Phone.say(main, "打开时钟");
		assertTrue(said.toString(), said.contains("答：没有找到时钟,请从下面列表中选择打开") && !said.toString().contains("时钟 /"));
	}

	@Test
	public void anAppIsLookedForInTheAppStore() throws Exception {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：下载地图", "答：正在打开，请稍后", "TextView: 下载 / TextView: 关闭", "说：正在打开，请稍后"),
				Phone.say(main, "下载地图"));
		assertEquals("http://m.leidian.com/s?src=home&q=%E5%9C%B0%E5%9B%BE", lastPage(main));
	}

	@Test
	public void theWebIsSearchedForTheWordsSaidAfterTheAsking() throws Exception {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：搜索一下", "答：您想搜索什么呢？", "说：您想搜索什么呢？"), Phone.say(main, "搜索一下"));
		List<String> said = Phone.say(main, "红烧肉");
		assertTrue(said.toString(), said.containsAll(Arrays.asList("答：正在为您搜索：红烧肉", "TextView: 搜索 / TextView: 关闭")));
		assertEquals("http://m.so.com/s?q=%E7%BA%A2%E7%83%A7%E8%82%89", lastPage(main));
		// A search word in the next words is left out of what is searched.
		assertTrue(Phone.say(main, "红烧肉搜索一下").contains("答：您想搜索什么呢？"));
		assertTrue(Phone.say(main, "寻找糖醋鱼").contains("答：正在为您搜索：糖醋鱼"));
		assertEquals("http://m.so.com/s?q=%E7%B3%96%E9%86%8B%E9%B1%BC", lastPage(main));
	}

	@Test
	public void picturesOfWhatWasNamedOpenInTheBrowser() throws Exception {
		Activity main = openMain();
		int spoken = TtsEngine.spoken().size();
		Intent page = open(main, "查看小猫的图片");
		assertEquals("com.almefen.assistant.main.activity.WebActivity", page.getComponent().getClassName());
		assertTrue(page.getStringExtra("EKEY_OPEN_URL").endsWith("&key=%E5%B0%8F%E7%8C%AB"));
		assertTrue(Phone.waitFor(() -> TtsEngine.spoken().subList(spoken, TtsEngine.spoken().size()).contains("给您找到小猫的图片啦")));
	}

	@Test
	public void couponsNearbyOpenThenTheAdvertisersPageAndNoneOutsideTheCitiesServed() throws Exception {
		Activity main = openMain();
		send(main, "附近的优惠券");
		// The page of the coupons near the phone (Shanghai by default, id 21), then the advertisers' page instead.
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).contains("TextView: 优惠券 / TextView: 关闭")));
		assertTrue(lastPage(main).startsWith("http://wap.ddmap.com/search_coupon_by_near/?&platformType=22&mapid=21&keyname="));
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).contains("TextView: 优信 / TextView: 关闭")));
		assertEquals("http://ad.assistant.example/", lastPage(main));

		new BaseContext(main).setPrefString(CommandCoupon.GKEY_MAP_LOACTION_INFO_CITY, "拉萨");
		assertTrue(Phone.say(main, "找优惠券").contains("答：主人不好意思，没有帮您找到优惠券"));
	}

	@Test
	public void theServiceOpensAnAppAndSaysSo() throws Exception {
		openMain();
		AssistantService service = Phone.service(AssistantService.class);
		int spoken = TtsEngine.spoken().size();
		service.onStartCommand(new Intent(service, AssistantService.class).putExtra("EKEY_SERVICE_ID", 3).putExtra("value", "打开相机"), 0, 9);
		assertTrue(Phone.waitFor(() -> TtsEngine.spoken().size() > spoken));
		assertEquals("已经为你打开:相机", TtsEngine.spoken().get(spoken));
		assertEquals("com.android.camera/.MainActivity", Phone.next().getComponent().flattenToShortString());
	}

	@Test
	public void aSiteNamedAsOneIsOpenedAsTheAnswerServerSays() throws Exception {
		Activity main = openMain();
		List<String> said = Phone.say(main, "打开新浪网");
		assertTrue(said.toString(), said.containsAll(Arrays.asList("TextView: 新浪网 / TextView: 关闭", "说：正在为你打开新浪网")));
		assertEquals("http://www.sina.com.cn", lastPage(main));
	}

	@Test
	public void aGameOrTheDaysPictureOpensThePageTheAnswerServerSends() throws Exception {
		Activity main = openMain();
		Intent game = open(main, "我想玩游戏");
		assertEquals("http://zskbaidu.assistant.example:8888/web/game", game.getStringExtra("EKEY_OPEN_URL"));
		assertFalse(game.hasExtra("DOWNLOAD_FROM_STATE"));

		int spoken = TtsEngine.spoken().size();
		Intent picture = open(main, "每日美图");
		assertEquals("com.almefen.assistant.main.activity.WebActivity", picture.getComponent().getClassName());
		assertEquals("http://zskbaidu.assistant.example:8888/web/picture?date=" + LocalDate.now(),
				picture.getStringExtra("EKEY_OPEN_URL"));
		assertTrue(Phone.waitFor(() -> TtsEngine.spoken().subList(spoken, TtsEngine.spoken().size()).contains("这是今天的美图")));
	}

	@Test
	public void anAnswerIsVotedOnOnceAndTheVotesMakeTheNextAnswer() throws Exception {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：火锅好不好", "TextView: 小智 / TextView: 还没有人评价过火锅，你觉得呢？ / TextView: 顶 / TextView: 踩",
				"说：还没有人评价过火锅，你觉得呢？"), Phone.say(main, "火锅好不好"));
		ViewGroup column = (ViewGroup) main.findViewById(R.id.customLinearLayout);
		View card = column.getChildAt(column.getChildCount() - 1);
		int rows = Phone.conversation(main).size();
		card.findViewById(R.id.ivDing).performClick();
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).size() > rows));
		List<String> thanks = Arrays.asList(main.getResources().getStringArray(R.array.ExtendDate_good_values));
		assertTrue(thanks.contains(Phone.conversation(main).get(rows).substring("答：".length())));
		// Voted: the buttons take no other vote.
		assertFalse(card.findViewById(R.id.ivCai).hasOnClickListeners());

		List<String> said = Phone.say(main, "火锅好不好");
		assertTrue(said.toString(), said.contains("说：关于火锅，1人说好，0人说不好"));
		// The phone voted on it before: the server says so, and the card shows how.
		card = column.getChildAt(column.getChildCount() - 1);
		card.findViewById(R.id.ivCai).performClick();
		assertTrue(Phone.waitFor(() -> "您已经顶过了".equals(ShadowToast.getTextOfLatestToast())));
	}
}
