package com.callator.voiceassistant.semanteme.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.AssistantService;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * The talk commands typed on the assistant's main screen: calculation, translation, weather, the
 * farewell that closes the assistant, teaching and signing up.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkCommandsTest {

	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		System.clearProperty("baidu.location.city");
		Phone.closeAll();
	}

	private static Activity openMain() {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
	}

	private static String week(LocalDate date) {
		return WEEK[date.getDayOfWeek().getValue() - 1];
	}

	@Test
	public void aCalculationIsWorkedOutLeftToRight() {
		Activity main = openMain();
		// 1+2 first, then times 3: 9, not 7.
		assertEquals(Arrays.asList("问：1加2乘3", "答：结果是9", "说：结果是9"), Phone.say(main, "1加2乘3"));
		assertEquals(Arrays.asList("问：十除以四", "答：结果是2.5", "说：结果是2.5"), Phone.say(main, "十除以四"));
		// A number of eight digits or more is written with an exponent (1.2345678E7) on the way.
		assertEquals(Arrays.asList("问：12345678加1", "答：结果是12345679", "说：结果是12345679"), Phone.say(main, "12345678加1"));
	}

	@Test
	public void aTextIsTranslatedWordByWordIntoTheLanguageAskedOrEnglish() {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：把我爱你翻译成法语", "TextView: 我爱你 / TextView: 关闭 / TextView: 法语: / TextView: Je aime tu",
				"说：Je aime tu"), Phone.say(main, "把我爱你翻译成法语"));
		// No language named: English.
		assertEquals(Arrays.asList("问：翻译一下谢谢", "TextView: 谢谢 / TextView: 关闭 / TextView: 英语: / TextView: Thank you",
				"说：Thank you"), Phone.say(main, "翻译一下谢谢"));
	}

	@Test
	public void theWeatherOfACityIsSaidAndItsCardShowsTodayAndTheDaysAfter() {
		Activity main = openMain();
		List<String> said = Phone.say(main, "三亚明天天气怎么样");
		assertEquals("问：三亚明天天气怎么样", said.get(0));
		assertEquals("答：三亚明天晴，东南风3级，气温：31℃~24℃。", said.get(1));
		LocalDate today = LocalDate.now();
		String card = "TextView: 三亚 / TextView: 28℃ / TextView: 晴 / TextView: 31℃~24℃ / TextView: " + today.getYear() + "年"
				+ today.getMonthValue() + "月" + today.getDayOfMonth() + "日 " + week(today) + " / TextView: 关闭";
		for (int day = 1; day <= 4; day++) {
			card += " / TextView: " + week(today.plusDays(day)) + " / TextView: 31℃~24℃";
		}
		assertEquals(card, said.get(2));
		assertEquals("说：三亚明天晴，东南风3级，气温：31℃~24℃。", said.get(3));

		// Today's weather adds the advice; below zero is said as 零下.
		said = Phone.say(main, "哈尔滨天气");
		assertEquals("答：哈尔滨今天小雪，北风4级，气温：零下6℃~零下18℃。天气寒冷，出门注意防寒保暖。", said.get(1));
	}

	@Test
	public void withNoCityNamedTheWeatherIsThatOfWhereThePhoneIs() {
		System.setProperty("baidu.location.city", "三亚市");
		Activity main = openMain();
		Phone.say(main, "今天天气怎么样");
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).contains("答：三亚今天晴，东南风3级，气温：31℃~24℃。天气炎热，建议穿短衣短裤。")));
		List<String> rows = Phone.conversation(main);
		assertEquals("答：正在确定您所在的城市，请稍候", rows.get(rows.indexOf("问：今天天气怎么样") + 1));
		// The city is kept for the next time.
		assertEquals("三亚", new BaseContext(main).getPrefString("PKEY_ASS_CITY_NAME"));
		assertEquals("101310201", new BaseContext(main).getPrefString("PKEY_ASS_CITY_CODE"));
	}

	@Test
	public void theServiceSpeaksTheWeather() {
		// The main screen starts the service, as AssistantServiceTest does.
		openMain();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<AssistantService> service = Robolectric.buildService(AssistantService.class, started).create();
		try {
			final int spoken = TtsEngine.spoken().size();
			service.withIntent(new Intent(RuntimeEnvironment.getApplication(), AssistantService.class)
					.putExtra("EKEY_SERVICE_ID", 3).putExtra("value", "三亚后天天气怎么样")).startCommand(0, 1);
			assertTrue(Phone.waitFor(() -> TtsEngine.spoken().size() > spoken));
			assertEquals("三亚后天晴，东南风3级，气温：31℃~24℃。", TtsEngine.spoken().get(spoken));
		} finally {
			service.destroy();
		}
	}

	@Test
	public void aFarewellClosesTheAssistantOnceSpoken() {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：退出", "答：主人，再见！", "说：主人，再见！"), Phone.say(main, "退出"));
		assertTrue(Phone.waitFor(() -> main.isFinishing()));
	}

	@Test
	public void teachingAsksTheUserToSignUpOrInFirstAndSigningUpShowsItsCard() {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：我要教你", "答：教我之前，请您先注册一个账号", "TextView: 用户登录 / TextView: 登录后就可以教我新的知识",
				"说：教我之前，请您先注册一个账号"), Phone.say(main, "我要教你"));
		BaseContext prefs = new BaseContext(main);
		prefs.setPrefString("PKEY_USER_NAME", "xiaoming");
		assertEquals("答：教我之前，请您先登录", Phone.say(main, "我想教你").get(1));
		prefs.setPrefBoolean("PKEY_IN_LOGIN", true);
		assertEquals(Arrays.asList("问：教教你", "TextView: 教学模式 / TextView: 说出一个问题和它的回答，我就能学会"), Phone.say(main, "教教你"));

		assertEquals(Arrays.asList("问：我要注册", "答：请输入账号和密码", "TextView: 用户登录 / TextView: 登录后就可以教我新的知识",
				"说：请输入账号和密码"), Phone.say(main, "我要注册"));
	}

	@Test
	public void refusals() {
		System.setProperty("baidu.location.city", "");
		Activity main = openMain();
		// A sum it can't read.
		assertEquals("答：我了个去，您是要我计算吗,我看不懂这个算式呢！", Phone.say(main, "1.5.3加2").get(1));
		// A city the weather service has no weather for; a city the assistant doesn't know goes to
		// the answer server.
		assertEquals("答：抱歉，暂时查不到拉萨的天气", Phone.say(main, "拉萨明天天气怎么样").get(1));
		assertEquals("答：“火星天气怎么样”，这个我还不知道，我去学一学", Phone.say(main, "火星天气怎么样").get(1));
		// No city named and none found where the phone is.
		Phone.say(main, "天气怎么样");
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).contains("答：没能确定您所在的城市，请说出城市的名字，比如：北京天气怎么样")));
		// Words the translation doesn't know, a language it doesn't have.
		assertEquals("答：抱歉，我还不会翻译“量子”", Phone.say(main, "把量子翻译成英语").get(1));
		assertEquals("答：抱歉，我还不会翻译成德语", Phone.say(main, "把你好翻译成德语").get(1));
	}
}
