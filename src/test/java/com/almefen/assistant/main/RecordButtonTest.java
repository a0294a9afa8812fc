package com.almefen.assistant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.callator.base.inf.recognise.IRecogniseDlg;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.voiceassistant.ui.controls.RecogniseButton;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's record button, with the recogniser of the settings (iFlytek by default). */
@RunWith(RobolectricTestRunner.class)
public class RecordButtonTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		System.clearProperty("iflytek.asr.text");
		Phone.closeAll();
	}

	private static Activity openMain() {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
	}

	@Test
	public void whatIsSaidShowsAsTheQuestionAndRunsItsCommand() {
		BluetoothAdapter.getDefaultAdapter().disable();
		System.setProperty("iflytek.asr.text", "打开蓝牙");
		Activity main = openMain();
		RecogniseButton button = (RecogniseButton) main.findViewById(R.id.recButton);
		TextView info = (TextView) main.findViewById(R.id.tvRestInfoForRecognise);

		Phone.tap(button);
		assertEquals(IRecogniseDlg.RECOGNISE_STATE_INIT_OVER, button.getState());
		assertEquals("请说话", info.getText().toString());
		// Tapped again: the speech is over and is recognised.
		Phone.tap(button);
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).contains("问：打开蓝牙")
				&& TtsEngine.spoken().contains("蓝牙已经开启")));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(Phone.waitFor(() -> Phone.conversation(main).contains("答：蓝牙已经开启")));
		assertEquals(IRecogniseDlg.RECOGNISE_STATE_SUCCESS, button.getState());
	}

	@Test
	public void nothingHeardShowsTheErrorAndSaysSo() {
		Activity main = openMain();
		RecogniseButton button = (RecogniseButton) main.findViewById(R.id.recButton);
		int rows = Phone.conversation(main).size();

		Phone.tap(button);
		assertEquals(IRecogniseDlg.RECOGNISE_STATE_INIT_OVER, button.getState());
		Phone.tap(button);
		assertTrue(Phone.waitFor(() -> button.getState() == IRecogniseDlg.RECOGNISE_STATE_ERROR));
		assertEquals("没有听清楚", ((TextView) main.findViewById(R.id.tvRestInfoForRecognise)).getText().toString());
		assertTrue(Phone.waitFor(() -> TtsEngine.spoken().contains("我没有听清楚，请再说一遍")));
		assertEquals(rows, Phone.conversation(main).size());
		assertFalse(button.getState() == IRecogniseDlg.RECOGNISE_STATE_SUCCESS);
	}
}
