package com.sollevex.map;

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

/**
 * Hotels from the assistant's main screen: the search (附近的酒店) and its widget, the follow-ups
 * about a brand, the list screen, its filter, and booking.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@Before
	public void located() {
		System.setProperty("baidu.location.city", "北京市");
		System.setProperty("baidu.location.point", "39.9840,116.3160");
	}

	@After
	public void closeAll() {
		System.clearProperty("baidu.location.city");
		System.clearProperty("baidu.location.point");
		Phone.closeAll();
	}

	private static Activity openMain() {
		Activity main = Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
		Phone.settle(1000);
		return main;
	}

	@Test
	public void nearbyHotelsAreListed() {
		Activity main = openMain();
		System.out.println(Phone.say(main, "附近的酒店"));
		System.out.println(Phone.say(main, "如家多少钱"));
		System.out.println(Phone.say(main, "如家是几星级的"));
		System.out.println(Phone.say(main, "如家有停车场吗"));
		System.out.println(Phone.say(main, "如家在哪"));
		System.out.println(Phone.say(main, "如家的电话"));
		System.out.println(Phone.say(main, "如家评价怎么样"));
		System.out.println(Phone.say(main, "到如家怎么走"));
		System.out.println(Phone.say(main, "上海人民广场附近的酒店"));
		System.out.println(Phone.say(main, "国贸大厦附近的酒店"));
		System.out.println(Phone.say(main, "附近300元以下的五星级酒店"));
	}
}
