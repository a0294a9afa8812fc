package com.almefen.assistant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.callator.base.umeng.OnlineConfigurationUtil;
import com.callator.smart360.host.AnswerServer;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssistantMainActivityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static Activity openMain() throws Exception {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), AssistantMainActivity.class));
	}

	@Test
	public void typedSentencesShowAsQuestionsRunTheirCommandsAndTheAnswersAreShownAndSpoken() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		Activity main = openMain();

		assertEquals(Arrays.asList("问：打开wifi", "答：无线网络已经开启", "说：无线网络已经开启"), Phone.say(main, "打开wifi"));
		assertTrue(wifi.isWifiEnabled());
		// What a parser took is uploaded, as the phone tells the server.
		assertTrue(Phone.waitFor(() -> AnswerServer.uploaded().contains("打开wifi")));

		List<String> said = Phone.say(main, "叫我小明");
		assertEquals("问：叫我小明", said.get(0));
		assertTrue(said.toString(), said.get(1).startsWith("答：") && said.get(1).contains("小明"));
		// The name is kept: the next question is the user's under it, and the answer uses it.
		said = Phone.say(main, "我叫什么");
		assertEquals(Arrays.asList("问：我叫什么", "答：您是小明啊", "说：您是小明啊"), said);
		List<String> rows = Phone.conversation(main);
		TextView role = (TextView) ((android.view.ViewGroup) main.findViewById(R.id.customLinearLayout))
				.getChildAt(rows.lastIndexOf("问：我叫什么")).findViewById(com.callator.voiceassistant.map.R.id.tvTitle);
		assertEquals("小明", role.getText().toString());

		said = Phone.say(main, "你能做什么");
		assertTrue(said.toString(), said.get(1).startsWith("答：您可以这样对我说") && said.get(2).startsWith("说：您可以这样对我说"));

		// No parser knows this one: the answer server's answer, made from its words.
		assertEquals(Arrays.asList("问：你喜欢我吗", "答：我喜欢你", "说：我喜欢你"), Phone.say(main, "你喜欢我吗"));
		// When the answer server can't be reached, the user is told.
		new OnlineConfigurationUtil(main).loadOnLineConfig("askUrl", "http://zskbaidu.assistant.example:1/ask");
		said = Phone.say(main, "今天吃什么");
		assertEquals(said.toString(), "答：网络好像不太给力，请稍后再试", said.get(1));
	}

	@Test
	public void anEmptyTextIsNotSent() throws Exception {
		Activity main = openMain();
		int rows = Phone.conversation(main).size();
		int spoken = TtsEngine.spoken().size();

		main.findViewById(R.id.btnToTextInput).performClick();
		((TextView) main.findViewById(R.id.edtText)).setText("   ");
		assertFalse(main.findViewById(R.id.btnSendText).isEnabled());
		main.findViewById(R.id.btnSendText).performClick();
		Phone.settle(1500);

		assertEquals(rows, Phone.conversation(main).size());
		assertEquals(spoken, TtsEngine.spoken().size());
		assertEquals("   ", ((TextView) main.findViewById(R.id.edtText)).getText().toString());
	}
}
