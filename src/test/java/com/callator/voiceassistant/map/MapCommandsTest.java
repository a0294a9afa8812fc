package com.callator.voiceassistant.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.almefen.assistant.main.AssistantMainActivity;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The map commands typed on the assistant's main screen: where the phone is, the places near it,
 * the way somewhere; the phone is in Shanghai's Zhangjiang park.
 */
@RunWith(RobolectricTestRunner.class)
public class MapCommandsTest {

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

	@Test
	public void whereAmISaysAndShowsTheAddress() {
		Activity main = openMain();
		System.out.println(Phone.say(main, "我在哪"));
	}

	@Test
	public void nearby() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Activity main = openMain();
		System.out.println(Phone.say(main, "附近的餐厅"));
		Phone.settle(3000);
		System.out.println(Phone.conversation(main));
		System.out.println(Phone.say(main, "人民广场附近的餐馆"));
		Phone.settle(3000);
		System.out.println(Phone.conversation(main));
		System.out.println(Phone.say(main, "张江附近的餐馆"));
		Phone.settle(3000);
		System.out.println(Phone.conversation(main));
	}

	@Test
	public void route() {
		Activity main = openMain();
		System.out.println(Phone.say(main, "从这里到火车站怎么走"));
	}
}
