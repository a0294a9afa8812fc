package com.almefen.assistant.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almefen.assistant.main.R;
import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.host.PhoneContacts;
import com.callator.smart360.host.PhoneSms;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * A message comes into the phone while the assistant's service runs: the popup shows it and reads
 * it aloud as the settings ask; from it the user replies, calls back or opens the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsPopupActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@Before
	public void phone() {
		PhoneSms.install();
		PhoneContacts.install();
		PhoneContacts.add("李四", "13800062345");
		// The phone has started: the assistant's service runs, with the contacts loaded.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Phone.settle(100);
		Phone.services();
		assertTrue(Phone.waitFor(() -> new BaseContext(app()).getGlobalObject("GKEY_CONTACT_NAME_LIST") != null));
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A message arrives; returns the popup it opened. */
	private static Activity receive(String number, String body) {
		PhoneSms.receive(number, body);
		Phone.settle(200);
		Intent popup = Phone.next();
		assertNotNull("a message opens the popup", popup);
		assertEquals(SmsPopupActivity.class.getName(), popup.getComponent().getClassName());
		return Phone.open(popup);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aMessageIsShownAndReadAloudAsTheSettingsAsk() {
		BaseContext prefs = new BaseContext(app());
		prefs.setPrefBoolean("PKEY_TTS_PLAY_SMS_CONTENT", true);
		prefs.setPrefBoolean("PKEY_TTS_PLAY_SMS_NUMBER", true);
		int spoken = TtsEngine.spoken().size();
		Activity popup = receive("13800062345", "晚上一起吃饭吧");
		assertEquals("李四", text(popup, R.id.mesage_pop_contact));
		assertEquals("13800062345", text(popup, R.id.mesage_pop_contact_number));
		assertEquals("1/1", text(popup, R.id.mesage_pop_msgnumber));
		assertNotNull(Phone.find(popup.findViewById(R.id.mpapers), "晚上一起吃饭吧"));
		assertEquals("李四给您发来短信,短信内容为 晚上一起吃饭吧", TtsEngine.spoken().get(spoken));

		// A second message, from a number that is no contact's, comes to the same popup; its
		// number is read digit by digit, and only the number when the text is not to be read.
		prefs.setPrefBoolean("PKEY_TTS_PLAY_SMS_CONTENT", false);
		PhoneSms.receive("10086", "话费余额");
		Phone.settle(200);
		// The popup is open (singleTop): Android hands it the new message.
		((SmsPopupActivity) popup).onNewIntent(Phone.next());
		assertEquals("1,0,0,8,6,给您发来短信了", TtsEngine.spoken().get(TtsEngine.spoken().size() - 1));
		assertEquals("陌生人", text(popup, R.id.mesage_pop_contact));
		assertEquals("2/2", text(popup, R.id.mesage_pop_msgnumber));
		popup.findViewById(R.id.mesage_pop_prebtn).performClick();
		assertEquals("李四", text(popup, R.id.mesage_pop_contact));
		assertEquals("1/2", text(popup, R.id.mesage_pop_msgnumber));

		// Read again from the button.
		Phone.settle(2000);
		spoken = TtsEngine.spoken().size();
		popup.findViewById(R.id.mesage_pop_playbtn).performClick();
		assertEquals("晚上一起吃饭吧", TtsEngine.spoken().get(spoken));
	}

	@Test
	public void noMessageIsReadWhenThePopupIsOff() {
		BaseContext prefs = new BaseContext(app());
		prefs.setPrefBoolean("PKEY_TTS_PLAY_SMS_CONTENT", true);
		prefs.setPrefBoolean("PKEY_TTS_SMS_FLOAT_VIEW", false);
		int spoken = TtsEngine.spoken().size();
		Activity popup = receive("13800062345", "在吗");
		Phone.settle(500);
		assertTrue(popup.isFinishing());
		assertEquals(spoken, TtsEngine.spoken().size());
	}

	@Test
	public void fromThePopupTheUserRepliesCallsBackAndOpensTheSettings() {
		Activity popup = receive("13800062345", "明天几点到");

		popup.findViewById(R.id.mesage_pop_callbtn).performClick();
		Intent call = Phone.next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:13800062345"), call.getData());

		popup.findViewById(R.id.mesage_pop_setbtn).performClick();
		assertEquals("com.almefen.assistant.set.SettingsMain", Phone.next().getComponent().getClassName());

		popup.findViewById(R.id.mesage_pop_msgbtn).performClick();
		assertEquals(View.VISIBLE, popup.findViewById(R.id.replylayout).getVisibility());
		// The reply box has the focus (Robolectric's activity reports none unless told, as a phone would).
		shadowOf(popup).setCurrentFocus(popup.getWindow().getDecorView().findFocus());
		((EditText) popup.findViewById(R.id.replycontent)).setText("八点到");
		popup.findViewById(R.id.reply_button).performClick();
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800062345", sent.getDestinationAddress());
		assertEquals("八点到", sent.getText());
		// The reply is kept in the phone's sent messages, and the popup, with no message left, closes.
		Cursor box = app().getContentResolver().query(Uri.parse("content://sms/sent"), new String[] {"address", "body"},
				null, null, null);
		assertTrue(box.moveToFirst());
		assertEquals("八点到", box.getString(1));
		box.close();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void aReplyToTheFirstOfThreeMessagesShowsTheNextOne() {
		Activity popup = receive("13800062345", "第一条");
		PhoneSms.receive("10086", "第二条");
		Phone.settle(200);
		((SmsPopupActivity) popup).onNewIntent(Phone.next());
		PhoneSms.receive("10010", "第三条");
		Phone.settle(200);
		((SmsPopupActivity) popup).onNewIntent(Phone.next());
		popup.findViewById(R.id.mesage_pop_prebtn).performClick();
		popup.findViewById(R.id.mesage_pop_prebtn).performClick();
		assertEquals("1/3", text(popup, R.id.mesage_pop_msgnumber));
		popup.findViewById(R.id.mesage_pop_msgbtn).performClick();
		shadowOf(popup).setCurrentFocus(popup.getWindow().getDecorView().findFocus());
		((EditText) popup.findViewById(R.id.replycontent)).setText("好的");
		popup.findViewById(R.id.reply_button).performClick();
		assertEquals("1/2", text(popup, R.id.mesage_pop_msgnumber));
		assertEquals("10086", text(popup, R.id.mesage_pop_contact_number));
	}
}
