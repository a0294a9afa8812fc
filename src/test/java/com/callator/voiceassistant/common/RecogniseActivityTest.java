package com.callator.voiceassistant.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
import com.callator.base.inf.recognise.IRecogniseDlg;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The voice popup of the hotel list (附近的酒店, the widget's map, the voice icon), with the default recogniser. */
@RunWith(RobolectricTestRunner.class)
public class RecogniseActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		System.clearProperty("iflytek.asr.text");
		System.clearProperty("baidu.location.city");
		System.clearProperty("baidu.location.point");
		Phone.closeAll();
	}

	@Test
	public void thePopupHandsWhatWasSaidToTheHotelListWhichAsksTheAssistant() {
		System.setProperty("baidu.location.city", "北京市");
		System.setProperty("baidu.location.point", "39.9840,116.3160");
		Activity main = Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
		Phone.settle(1000);
		Phone.say(main, "附近的酒店");
		Phone.tap(main.findViewById(R.id.hotel_map));
		Activity list = Phone.open(Phone.next());
		Phone.services();

		// Nothing said: the popup hears nothing and stays, handing nothing on, until 取消.
		Phone.tap(list.findViewById(R.id.voice_icon));
		Activity popup = Phone.open(Phone.next());
		IRecogniseDlg button = (IRecogniseDlg) popup.findViewById(R.id.recButton);
		assertTrue(Phone.waitFor(() -> button.getState() == IRecogniseDlg.RECOGNISE_STATE_ERROR));
		assertFalse(popup.isFinishing());
		assertTrue(Phone.services().isEmpty());
		Phone.tap(popup.findViewById(R.id.tvCancel));
		assertTrue(popup.isFinishing());

		// Said: the speech ends by itself, and the words go to the assistant.
		System.setProperty("iflytek.asr.text", "如家多少钱");
		Phone.tap(list.findViewById(R.id.voice_icon));
		Activity next = Phone.open(Phone.next());
		assertTrue(Phone.waitFor(next::isFinishing));
		assertTrue(Phone.services().stream().anyMatch(started -> "如家多少钱".equals(started.getStringExtra("value"))));
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).stream().anyMatch(row -> row.startsWith("答：在您附近共找到1家如家酒店"))));
	}
}
