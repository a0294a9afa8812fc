package com.callator.voiceassistant.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.dorvaza.main.tts.TtsEngine;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Posting to Weibo from the assistant's main screen: the platforms' list, the post card, signing in
 * and sending, with or without a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static Activity openMain() {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
	}

	/** Picks the platform in the list the sentence brought, and returns the post card's text box. */
	private static EditText postCard(Activity main, String sentence, String platform) {
		List<String> said = Phone.say(main, sentence);
		assertEquals("TextView: 分享到 / TextView: 2/2 / TextView: 关闭 / TextView: 新浪微博 / TextView: 腾讯微博", said.get(1));
		Phone.tapRow((ListView) main.findViewById(R.id.lvContent), platform);
		assertTrue(Phone.waitFor(() -> main.findViewById(R.id.weibo_content_edit) != null));
		return (EditText) main.findViewById(R.id.weibo_content_edit);
	}

	private static int posts() {
		return UMSocialService.posts().size();
	}

	@Test
	public void aPostWrittenOnItsCardIsSentToThePlatformPicked() {
		Activity main = openMain();
		int before = posts();
		EditText content = postCard(main, "发微博", "新浪微博");
		content.setText("今天天气很好");
		assertEquals("126", ((TextView) main.findViewById(R.id.weibo_btNumberText)).getText().toString());
		Phone.tap(main.findViewById(R.id.weibo_send_button));

		assertTrue(Phone.waitFor(() -> Phone.conversation(main).contains("答：微博发送成功")));
		assertEquals(before + 1, posts());
		UMSocialService.Post post = UMSocialService.posts().get(before);
		assertEquals(SHARE_MEDIA.SINA, post.platform);
		assertEquals("今天天气很好", post.text);
		assertEquals(null, post.picture);
		// The card is gone once sent.
		assertTrue(Phone.waitFor(() -> main.findViewById(R.id.weibo_content_edit) == null));
	}

	@Test
	public void aScreenshotGoesWithThePost() {
		Activity main = openMain();
		int before = posts();
		EditText content = postCard(main, "发送截图到微博", "腾讯微博");
		content.setText("看看我的助手");
		Phone.tap(main.findViewById(R.id.weibo_send_button));

		assertTrue(Phone.waitFor(() -> posts() == before + 1));
		UMSocialService.Post post = UMSocialService.posts().get(before);
		assertEquals(SHARE_MEDIA.TENCENT, post.platform);
		// The screen as it was when asked, a PNG picture.
		assertTrue(post.picture != null && post.picture.length > 8 && post.picture[1] == 'P' && post.picture[2] == 'N');
	}

	@Test
	public void anEmptyPostIsRefused() {
		Activity main = openMain();
		int before = posts();
		postCard(main, "发个微博", "新浪微博");
		int spoken = TtsEngine.spoken().size();
		Phone.tap(main.findViewById(R.id.weibo_send_button));

		assertTrue(Phone.waitFor(() -> TtsEngine.spoken().size() > spoken));
		assertEquals("微博内容不能为空，请先写点什么", TtsEngine.spoken().get(spoken));
		assertEquals("微博内容不能为空，请先写点什么", ShadowToast.getTextOfLatestToast());
		assertEquals(before, posts());
		// The card stays, to write in.
		assertTrue(main.findViewById(R.id.weibo_content_edit).isShown());
	}
}
