package com.callator.smart360.view.talk;

import static com.callator.smart360.host.Phone.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.DeviceServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.service.GreetingPkgSerializableManager;
import com.callator.smart360.view.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalkActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
		DeviceServer.start();
	}

	private static HomeActivity home(String mobile) throws Exception {
		Phone.signIn(mobile);
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** The talk that home's voice button opens. */
	static Activity talk(HomeActivity home) throws Exception {
		home.findViewById(R.id.main_voice_btn).performClick();
		return Phone.open(shadowOf(home).getNextStartedActivity());
	}

	/** The texts of the messages and tips, top to bottom, times left out. */
	private static List<String> shown(Activity talk) {
		List<String> texts = new ArrayList<String>();
		ViewGroup messages = talk.findViewById(R.id.activity_talk_messages);
		for (int i = 0; i < messages.getChildCount(); i++) {
			TextView text = messages.getChildAt(i).findViewById(R.id.talk_text_text);
			if (text == null) {
				text = messages.getChildAt(i).findViewById(R.id.talk_tip_text);
			}
			if (text != null && !text.getText().toString().matches(".*\\d\\d:\\d\\d")) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/** Where the view shows across the screen: 0 at the left edge, 1 at the right. */
	private static float across(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return (at[0] + view.getWidth() / 2f) / view.getRootView().getWidth();
	}

	private static EditText type(Activity talk, String text) {
		EditText edit = talk.findViewById(R.id.activity_talk_bottom_edit);
		edit.requestFocus();
		edit.setText(text);
		return edit;
	}

	/** Types the text, taps send and waits for the service's reply below it. */
	private static void say(Activity talk, String text, String reply) {
		type(talk, text);
		talk.findViewById(R.id.activity_talk_bottom_send).performClick();
		assertTrue(Phone.waitFor(() -> shown(talk).subList(shown(talk).size() - 2, shown(talk).size()).equals(List.of(text, reply))));
	}

	/** Pulls the message list down with the finger. */
	private static void pull(Activity talk) {
		Phone.pull(talk.findViewById(R.id.activity_talk_message_swipe));
		Phone.settle(200);
	}

	private static final String CLEANING = "日常保洁：擦窗 拖地 整理收纳，35元/小时；深度保洁：厨房卫生间重点清洁，299元起";
	private static final String AIR = "空调清洗：挂机 柜机 拆洗消毒，80元/台";
	private static final String FOOD = "川菜外卖：麻辣鲜香 30分钟送达，人均40元";

	@Test
	public void aTalkOpensOnItsGreetingAndLatestHistoryAndPullingLoadsOlder() throws Exception {
		HomeActivity home = home("13600010001");
		assertTrue(Phone.waitFor(() -> new GreetingPkgSerializableManager().queryGreetingPkg() != null));
		Activity first = talk(home);
		String greeting = "你好，我是你的管家，想要什么服务直接告诉我吧";
		List<String> opened = shown(first);
		assertTrue(opened.contains(greeting));
		say(first, "保洁怎么收费", CLEANING);
		say(first, "空调怎么收费", AIR);
		say(first, "外卖有什么", FOOD);
		first.findViewById(R.id.activity_talk_title_left_btn).performClick();
		assertTrue(first.isFinishing());

		Activity again = talk(home);
		assertEquals(List.of(FOOD, "以上是历史记录"), shown(again));
		pull(again);
		assertEquals(List.of("保洁怎么收费", CLEANING, "空调怎么收费", AIR, "外卖有什么", FOOD, "以上是历史记录"), shown(again));
		pull(again);
		assertEquals(greeting, shown(again).get(shown(again).size() - 8));
	}

	@Test
	public void aTalkOpenedFromItsNoticeGoesHomeWhenClosedOnly() throws Exception {
		Phone.signIn("13600010004");
		ActivityController<TalkActivity> screen = Phone.opened(Robolectric.buildActivity(TalkActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class).setAction("fromNotification")).setup());
		TalkActivity talk = screen.get();
		shadowOf(talk).clearNextStartedActivities();
		// Paused for the photo picker, or by the screen turned off, the talk stays.
		screen.pause().resume();
		assertNull(shadowOf(talk).getNextStartedActivity());
		talk.findViewById(R.id.activity_talk_title_left_btn).performClick();
		screen.pause().stop().destroy();
		assertEquals(HomeActivity.class.getName(), shadowOf(talk).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sentTextShowsOnTheRightAndTheServiceRepliesOnTheLeft() throws Exception {
		Activity talk = talk(home("13600010002"));
		EditText edit = type(talk, "空调怎么收费");
		View send = talk.findViewById(R.id.activity_talk_bottom_send);
		assertTrue(send.isShown());
		send.performClick();
		assertEquals("", edit.getText().toString());
		ViewGroup messages = talk.findViewById(R.id.activity_talk_messages);
		View sent = messages.getChildAt(messages.getChildCount() - 1);
		TextView time = messages.getChildAt(messages.getChildCount() - 2).findViewById(R.id.talk_tip_text);
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(sent.findViewById(R.id.talk_status_sending).isShown());
		assertTrue(Phone.waitFor(() -> messages.getChildCount() == messages.indexOfChild(sent) + 2));
		TextView reply = messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.talk_text_text);
		assertEquals(AIR, reply.getText().toString());
		assertTrue(across(sent.findViewById(R.id.talk_text_text)) > 0.5f);
		assertTrue(across(reply) < 0.5f);
		assertFalse(sent.findViewById(R.id.talk_status_sending).isShown());
		assertFalse(sent.findViewById(R.id.talk_status_failed).isShown());
	}

	@Test
	public void emptyTextIsNotSentAndAFailedSendIsResentFromItsMark() throws Exception {
		HomeActivity home = home("13600010003");
		Activity talk = talk(home);
		ViewGroup messages = talk.findViewById(R.id.activity_talk_messages);
		int count = messages.getChildCount();
		View send = talk.findViewById(R.id.activity_talk_bottom_send);
		assertFalse(send.isShown());
		type(talk, "   ");
		send.performClick();
		assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
		Phone.settle(200);
		assertEquals(count, messages.getChildCount());

		String text = "洗鞋怎么收费";
		DeviceServer.stop();
		try {
			type(talk, text);
			send.performClick();
			View failed = ((View) find(talk.getWindow().getDecorView(), text).getParent()).findViewById(R.id.talk_status_failed);
			assertTrue(Phone.waitFor(failed::isShown));
		} finally {
			DeviceServer.start();
		}

		Activity again = talk(home);
		View row = (View) find(again.getWindow().getDecorView(), text).getParent();
		assertTrue(row.findViewById(R.id.talk_status_failed).isShown());
		row.findViewById(R.id.talk_status_failed).performClick();
		Phone.settle(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(find(dialog.getWindow().getDecorView(), "是否重发该消息？"));
		dialog.findViewById(R.id.dialog_resend_confirm_btn).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(Phone.waitFor(() -> shown(again).get(shown(again).size() - 1).equals(
				"您说的是「洗鞋怎么收费」，我可以为您安排：日常保洁、深度保洁、空调清洗、川菜外卖")));
		assertFalse(row.findViewById(R.id.talk_status_failed).isShown());
		assertFalse(row.findViewById(R.id.talk_status_sending).isShown());
	}
}
