package com.callator.voiceassistant.semanteme.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.AssistantService;
import com.almefen.assistant.main.R;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.host.PhoneContacts;
import com.callator.smart360.host.PhoneSms;
import com.callator.voiceassistant.ui.controls.ExpandListDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Arrays;
import java.util.List;

/**
 * Calls and messages typed on the assistant's main screen (or sent to its service), to the phone's
 * contacts: 张三, and two that sound alike, 王小明 and 王晓明.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCommandsTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@Before
	public void contacts() {
		PhoneSms.install();
		PhoneContacts.install();
		PhoneContacts.add("张三", "13800000001");
		PhoneContacts.add("王小明", "13800000002");
		PhoneContacts.add("王晓明", "13800000003");
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	/** The main screen, with the service it starts running (the service loads the contacts). */
	private static Activity openMain() {
		Activity main = Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
		Phone.services();
		assertTrue(Phone.waitFor(() -> new BaseContext(main).getGlobalObject("GKEY_CONTACT_NAME_LIST") != null));
		return main;
	}

	/** The number the phone was asked to call last, or null when it called none. */
	private static String called() {
		String number = null;
		for (Intent started = Phone.next(); started != null; started = Phone.next()) {
			if (Intent.ACTION_CALL.equals(started.getAction())) {
				number = started.getData().getSchemeSpecificPart();
			}
		}
		return number;
	}

	private static ShadowSmsManager.TextSmsParams sent() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void aContactIsCalledByName() {
		Activity main = openMain();
		Phone.say(main, "打电话给张三");
		assertEquals("13800000001", called());
	}

	@Test
	public void aContactWithoutANameLeavesTheOthersCallable() {
		PhoneContacts.add(null, "13800000009");
		Activity main = openMain();
		Phone.say(main, "打电话给张三");
		assertEquals("13800000001", called());
	}

	@Test
	public void aNumberIsCalledOnceConfirmedWhenTheSettingsAskForIt() {
		Activity main = openMain();
		// The settings' 拨号前确认.
		new BaseContext(main).setPrefBoolean("PKEY_ASSISTANT_PHONE", true);
		assertEquals(Arrays.asList("问：打电话给幺零零八六", "答：你确定要打电话给10086吗？", "Button: 取消 / Button: 确定",
				"说：你确定要打电话给10086吗？"), Phone.say(main, "打电话给幺零零八六"));
		assertNull(called());
		Phone.tap(Phone.find(main.getWindow().getDecorView(), "确定"));
		assertEquals("10086", called());
	}

	@Test
	public void likeNamedContactsAreListedToChooseFromOrOneIsConfirmed() {
		Activity main = openMain();
		List<String> said = Phone.say(main, "打电话给小明");
		assertEquals("答：找到2位可能的联系人,请直接选择或是说序号如:第一个", said.get(1));
		assertEquals("TextView: 联系人 / TextView: 2/2 / TextView: 关闭 / TextView: 王小明 / TextView: 13800000002"
				+ " / TextView: 王晓明 / TextView: 13800000003", said.get(2));
		// A number out of the list is refused; the user tries again.
		assertTrue(Phone.say(main, "第三个").contains("说：序号有误！请重新说序号，如：第一个,也可以说退出或关闭"));
		Phone.say(main, "第二个");
		assertEquals("13800000003", called());

		// Only one sounds like the name: the user confirms on its card.
		assertEquals("答：找到1位可能的联系人张三,确定要打电话给张三吗", Phone.say(main, "打电话给张").get(1));
		Phone.tap(Phone.find(main.getWindow().getDecorView(), "确定"));
		assertEquals("13800000001", called());
	}

	@Test
	public void anUnknownContactIsRefusedAndTheContactsAreShownToChooseFrom() {
		Activity main = openMain();
		List<String> said = Phone.say(main, "打电话给赵六");
		assertEquals("答：没有找到赵六,请重新说姓名或者说退出、关闭", said.get(1));
		assertTrue(said.get(2).startsWith("TextView: 联系人 / TextView: 3/3"));
		assertNull(called());
		Phone.tapRow((ListView) main.findViewById(R.id.lvContent), "王小明");
		assertEquals("13800000002", called());
		// That call ended the dialogue: the next sentence is a command again.
		Phone.say(main, "打电话给张三");
		assertEquals("13800000001", called());
		// The user may also leave.
		Phone.say(main, "打电话给赵六");
		assertTrue(Phone.say(main, "退出").contains("说：拨号状态已经关闭"));
	}

	@Test
	public void anSmsIsSentWithTheTextSaidOrDictatedAfter() {
		Activity main = openMain();
		assertEquals(Arrays.asList("问：发短信给张三说晚上一起吃饭", "答：请输入短信内容",
				"TextView: 发短信给 / TextView: 张三 / TextView: 关闭 / EditText: 晚上一起吃饭 / Button: 祝福语 / TextView: 发送",
				"说：请输入短信内容"), Phone.say(main, "发短信给张三说晚上一起吃饭"));
		Phone.say(main, "发送");
		assertEquals("13800000001", sent().getDestinationAddress());
		assertEquals("晚上一起吃饭", sent().getText());
		assertTrue(Phone.conversation(main).contains("答：已经发送给张三"));
		// Kept in the phone's sent messages.
		Cursor box = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms/sent"),
				new String[] {"address", "body"}, null, null, null);
		assertTrue(box.moveToFirst());
		assertEquals("13800000001", box.getString(0));
		box.close();

		Phone.say(main, "发短信给王晓明");
		assertEquals(Arrays.asList("问：我到了", "说：请继续说短信内容或者说发送取消"), Phone.say(main, "我到了"));
		Phone.say(main, "发送");
		assertEquals("13800000003", sent().getDestinationAddress());
		assertEquals("我到了", sent().getText());
	}

	@Test
	public void theLikeNamedContactPickedIsTheOneWhoseNumbersAreOffered() {
		PhoneContacts.add("李小华", "13900000001", "13900000002");
		PhoneContacts.add("李晓华", "13900000003", "13900000004");
		Activity main = openMain();
		Phone.say(main, "发短信给小华说我到了");
		assertTrue(Phone.say(main, "第二个").contains(
				"答：在通讯录中，有李晓华的2个号码，第1个是13900000003,第2个是13900000004,请说序号如：第一个"));
		Phone.say(main, "第二个");
		Phone.say(main, "发送");
		assertEquals("13900000004", sent().getDestinationAddress());
	}

	@Test
	public void anEmptySmsIsNotSentAndAGreetingFillsIt() {
		Activity main = openMain();
		Phone.say(main, "发短信给王小明");
		assertEquals(Arrays.asList("问：发送", "答：短信内容还是空的，请说短信内容", "说：短信内容还是空的，请说短信内容"),
				Phone.say(main, "发送"));
		assertNull(sent());
		// A greeting picked from the card's list fills it.
		Phone.tap(Phone.find(main.getWindow().getDecorView(), "祝福语"));
		ExpandableListView greetings = ((ExpandListDialog) ShadowDialog.getLatestDialog()).getListView();
		greetings.expandGroup(0);
		Phone.settle(100);
		Phone.tapRow(greetings, "新春快乐，万事如意，阖家幸福！");
		Phone.say(main, "发送");
		assertEquals("新春快乐，万事如意，阖家幸福！", sent().getText());
	}

	@Test
	public void aReplyToAnSmsIsWrittenToItsSender() {
		Activity main = openMain();
		main.sendBroadcast(new Intent("com.almefen.assistant.SMS_REPLY").putExtra("EKEY_REPLY_TTS_SMS_NUMBER", "13800000002")
				.putExtra("EKEY_REPLY_TTS_SMS_CONTENT", "到了吗"));
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).contains("答：请输入短信内容")));
		Phone.say(main, "快到了");
		Phone.say(main, "发送");
		assertEquals("13800000002", sent().getDestinationAddress());
		assertEquals("快到了", sent().getText());
	}

	@Test
	public void theServiceCallsAContactItIsSureOf() {
		Activity main = openMain();
		AssistantService service = Phone.service(AssistantService.class);
		service.onStartCommand(new Intent(main, AssistantService.class).putExtra("EKEY_SERVICE_ID", 3).putExtra("value", "打电话给张三"), 0, 2);
		assertTrue(Phone.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		assertEquals("13800000001", called());
		// Two contacts sound alike: it calls neither.
		service.onStartCommand(new Intent(main, AssistantService.class).putExtra("EKEY_SERVICE_ID", 3).putExtra("value", "打电话给小明"), 0, 3);
		Phone.settle(1000);
		assertNull(called());
	}
}
