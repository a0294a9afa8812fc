package com.almefen.assistant.set.phonebroadcast.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.host.PhoneContacts;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A call comes in: with caller read-out on, the caller's name (the contact's, else the number) is
 * spoken while it rings, the ringer kept quiet meanwhile and given back when the call ends.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBroadcastReceiverTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@Before
	public void phone() {
		PhoneContacts.install();
		PhoneContacts.add("张三", "138-0006-1234");
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The phone's call state changes, as Android tells it. */
	private static List<String> call(int state, String number) {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
		int spoken = TtsEngine.spoken().size();
		app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", number));
		Phone.settle(1200);
		Phone.services();
		Phone.settle(200);
		return TtsEngine.spoken().subList(spoken, TtsEngine.spoken().size());
	}

	@Test
	public void anIncomingCallIsNamedWhileItRingsWhenReadOutIsOn() {
		// The assistant's service has loaded the contacts (it starts at boot).
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Phone.settle(100);
		Phone.services();
		assertTrue(Phone.waitFor(() -> new BaseContext(app()).getGlobalObject("GKEY_CONTACT_NAME_LIST") != null));
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);

		assertEquals(0, call(TelephonyManager.CALL_STATE_RINGING, "+8613800061234").size());

		new BaseContext(app()).setPrefBoolean("isPhoneBroadcast", true);
		List<String> said = call(TelephonyManager.CALL_STATE_RINGING, "+8613800061234");
		assertEquals(1, said.size());
		assertEquals("张三来电了，张三来电了，张三来电了，", said.get(0));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// The call ended: the ringer rings again, as loud as before.
		call(TelephonyManager.CALL_STATE_IDLE, "");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));

		// A number that is no contact's is spoken as the number.
		said = call(TelephonyManager.CALL_STATE_RINGING, "10010");
		assertEquals("10010来电了，10010来电了，10010来电了，", said.get(0));
	}

	@Test
	public void theRingerIsGivenBackOnceWhenRingingIsToldTwice() {
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		new BaseContext(app()).setPrefBoolean("isPhoneBroadcast", true);
		call(TelephonyManager.CALL_STATE_RINGING, "10010");
		call(TelephonyManager.CALL_STATE_RINGING, "10010");
		call(TelephonyManager.CALL_STATE_IDLE, "");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		// The user turns the ringer down; a call made and ended later leaves it so.
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		call(TelephonyManager.CALL_STATE_OFFHOOK, "");
		call(TelephonyManager.CALL_STATE_IDLE, "");
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
	}
}
