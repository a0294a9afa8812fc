package com.almefen.assistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.webkit.WebView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
import com.almefen.assistant.main.push.PushSetActivity;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A push (com.almefen.assistant.PUSH) is shown as a notification; opened, it does what its type
 * says: 1 and 2 show the page in the conversation, 3 runs its address as a sentence, 5 answers its
 * text, 7 opens the push channels; a notification sounds unless the push settings say not.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantReceiverTest {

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

	/** A push of the type arrives; returns its notification. */
	private static Notification push(int type, String contentId, String title, String value, String uri) {
		app().sendBroadcast(new Intent("com.almefen.assistant.PUSH").putExtra("ids", type).putExtra("contentid", contentId)
				.putExtra("title", title).putExtra("value", value).putExtra("uri", uri));
		Phone.settle(100);
		List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		return shown.get(shown.size() - 1);
	}

	/** The user taps the notification: the screen it opens. */
	private static Intent tap(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	private static WebView web(Activity main) {
		return (WebView) main.findViewById(R.id.wvContent);
	}

	@Test
	public void pagesPushedShowInTheConversation() {
		Notification notification = push(1, "news", "今日新闻", "新闻摘要", "http://push.assistant.example:8890/page/1");
		assertEquals("今日新闻", shadowOf(notification).getContentTitle());
		assertEquals("新闻摘要", shadowOf(notification).getContentText());
		assertTrue((notification.defaults & Notification.DEFAULT_SOUND) != 0);
		Intent open = tap(notification);
		assertEquals(AssistantMainActivity.class.getName(), open.getComponent().getClassName());
		Activity main = Phone.open(open);
		assertEquals("http://push.assistant.example:8890/page/1", shadowOf(web(main)).getLastLoadedUrl());
		Phone.closeAll();

		// Type 2 too; and a push without sound when the push settings turned it off.
		new BaseContext(app()).setPrefBoolean("PKEY_PUSH_NOTIFIA_VOICE", false);
		notification = push(2, "tech", "科技动态", "新机发布", "http://push.assistant.example:8890/page/2");
		assertEquals(0, notification.defaults & Notification.DEFAULT_SOUND);
		main = Phone.open(tap(notification));
		assertEquals("http://push.assistant.example:8890/page/2", shadowOf(web(main)).getLastLoadedUrl());
	}

	@Test
	public void aSentencePushedRunsAndAnAnswerPushedIsSaid() {
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		Activity main = Phone.open(tap(push(3, "life", "打开无线", "", "打开wifi")));
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).contains("答：无线网络已经开启")));
		assertTrue(Phone.conversation(main).contains("问：打开wifi"));
		assertTrue(wifi.isWifiEnabled());
		Phone.closeAll();

		Activity answered = Phone.open(tap(push(5, "life", "小贴士", "多喝水少熬夜", "")));
		assertTrue(Phone.waitFor(() -> Phone.conversation(answered).contains("答：多喝水少熬夜")));
	}

	@Test
	public void aChannelsPushOpensThePushChannels() {
		Intent open = tap(push(7, "news", "新频道", "新的推送频道上线了", ""));
		assertEquals(PushSetActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void anUpdatedAppRestartsTheReminders() {
		// Android sends it to the receivers whose filter names the action and the package scheme;
		// Robolectric matches manifest filters by their actions only, so it is sent to this one.
		app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app().getPackageName()))
				.setClass(app(), AssistantReceiver.class));
		Phone.settle(100);
		assertEquals("com.almefen.assistant.service.RestartAlarmService",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
