package com.almefen.assistant.main.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.almefen.assistant.main.R;
import com.base.prefs.PrefStore;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.host.PushServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Push channels: the user subscribes to one of the push server's channels; what is pushed on it
 * comes as a notification and in the channel's list, whose page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void aChannelSubscribedToBringsItsMessages() {
		// Notifications may come at any hour.
		PrefStore prefs = new PrefStore(app());
		prefs.setPrefLong("PKEY_PUSH_NOTIFIA_STAERTIME", TimeUtil.fromHourMinute(0, 0));
		prefs.setPrefLong("PKEY_PUSH_NOTIFIA_ENDTIME", TimeUtil.fromHourMinute(23, 59));
		PushServer.channel("weather", 0, "生活", "天气预报");
		PushServer.push("weather", 1, "明天有雨", "明天有雨，记得带伞", "http://push.assistant.example:8890/page/rain");

		Phone.open(new Intent(app(), MainActivity.class));
		Phone.services();
		Activity grid = Phone.open(Phone.next());
		GridView tiles = (GridView) grid.findViewById(R.id.push_grid);
		assertEquals(1, tiles.getAdapter().getCount());

		// The first tile adds channels: the push server's, by group; the user ticks one.
		tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
		Activity channels = Phone.open(Phone.next());
		assertTrue(Phone.waitFor(() -> Phone.find(channels.findViewById(R.id.push_set_list), "天气预报") != null));
		assertNotNull(Phone.find(channels.findViewById(R.id.push_set_list), "生活"));
		Phone.tap(Phone.find(channels.findViewById(R.id.push_set_list), "天气预报"));

		// The grid shows it; the push service fetches its messages and announces them.
		Phone.settle(200);
		assertEquals(2, tiles.getAdapter().getCount());
		assertEquals("天气预报", ((PushItem) tiles.getAdapter().getItem(1)).getTitle());
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Phone.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
		Notification announced = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("明天有雨", shadowOf(announced).getContentTitle());

		// The channel's list, and the message's page.
		tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
		Activity list = Phone.open(Phone.next());
		ListView messages = (ListView) list.findViewById(R.id.push_category_list);
		assertNotNull(Phone.find(messages, "明天有雨，记得带伞"));
		messages.performItemClick(messages.getAdapter().getView(0, null, messages), 0, 0);
		Activity page = Phone.open(Phone.next());
		assertEquals("http://push.assistant.example:8890/page/rain",
				shadowOf((WebView) page.findViewById(R.id.push_web_view)).getLastLoadedUrl());

		// Outside the hours the user allows, a message is kept but not announced.
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		prefs.setPrefLong("PKEY_PUSH_NOTIFIA_STAERTIME", TimeUtil.fromHourMinute((hour + 2) % 24, 0));
		prefs.setPrefLong("PKEY_PUSH_NOTIFIA_ENDTIME", TimeUtil.fromHourMinute((hour + 3) % 24, 0));
		PushServer.push("news", 5, "夜间新闻", "今晚有流星雨", "");
		Activity more = Phone.open(new Intent(app(), PushSetActivity.class));
		assertTrue(Phone.waitFor(() -> Phone.find(more.findViewById(R.id.push_set_list), "今日新闻") != null));
		Phone.tap(Phone.find(more.findViewById(R.id.push_set_list), "今日新闻"));
		assertTrue(Phone.waitFor(() -> !CategoryDataManager.getInstance(app()).getCategories("news").isEmpty()));
		Phone.settle(500);
		assertEquals("夜间新闻", CategoryDataManager.getInstance(app()).getCategories("news").get(0).getTitle());
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
	}
}
