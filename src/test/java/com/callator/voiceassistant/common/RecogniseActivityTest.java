package com.callator.voiceassistant.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.callator.base.common.utl.BaseContext;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecogniseActivityTest {

	@After
	public void closeAll() {
		System.clearProperty("iflytek.asr.text");
		Phone.closeAll();
	}

	@Test
	public void thePopupReturnsWhatWasSaidToItsCaller() {
		Context app = RuntimeEnvironment.getApplication();
		final List<String> results = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent.getStringExtra("value"));
			}
		}, new IntentFilter(RecogniseActivity.RECOGNISE_RESULT_ACTION));
		// The recogniser chosen in the settings: the AI cloud engine, which finds the end of speech itself.
		new BaseContext(app).setPrefString("PKEY_RECOGNISE_ENGINE", "7");
		System.setProperty("iflytek.asr.text", "附近的酒店");

		Activity popup = Phone.open(new Intent(app, RecogniseActivity.class));

		assertTrue(Phone.waitFor(() -> !results.isEmpty()));
		assertEquals("附近的酒店", results.get(0));
		assertTrue(popup.isFinishing());
	}
}
