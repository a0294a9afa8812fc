package com.almefen.assistant.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.common.config.AppConfig;
import com.base.command.CommandArgs;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.host.PhoneContacts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The older command set, run as its callers run it: the arguments, through VoiceCommand's factory. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {

	/** The phone's servers, as the start command has them (the app's start asks the backend). */
	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	private final Context context = RuntimeEnvironment.getApplication();
	/** What the commands sent to the (older) main screen's handler. */
	private final List<Integer> sent = new ArrayList<Integer>();
	private final Handler screen = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			sent.add(msg.what);
		}
	};

	private void run(String name, String text, String... args) {
		CommandArgs info = new CommandArgs();
		info.commandName = name;
		info.commandText = text;
		for (String arg : args) {
			info.addArg(arg);
		}
		new AppConfig(context).excuteCommand(info, screen);
	}

	@Test
	public void anOutsideCommandHandsItselfToTheMainScreen() {
		run("CommandOutSide", "打开主界面");
		Intent main = Phone.next();
		assertEquals(AssistantMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("com.almefen.assistant.EXCUTE_COMMAND", main.getAction());
		assertEquals("CommandOutSide", main.getStringExtra("EKEY_COMMAND_NAME"));
	}

	@Test
	public void aCommandWithNoStepOfItsOwnEndsTheWaitASecondLater() {
		run("CommandCloseApp", "关闭应用");
		Phone.settle(500);
		assertTrue(sent.isEmpty());
		Phone.settle(700);
		assertEquals(List.of(VoiceCommand.COMMAND_NOTIFA_REMOVE), sent);
	}

	@Test
	public void aNameWithNoCommandRunsNothing() {
		run("CommandNoSuchThing", "随便说说");
		run(null, "随便说说");
		Phone.settle(1200);
		assertTrue(sent.isEmpty());
		assertNull(Phone.next());
	}

	@Test
	public void anOutsideCallDialsTheContactNamed() {
		PhoneContacts.install();
		PhoneContacts.add("张三", "13800000001");
		run("CommandCallOutside", "打电话给张三", "张三");
		Intent call = Phone.next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
	}

	@Test
	public void anOutsideCallDialsANumberAsSaidAndLeavesAnUnsureNameToTheMainScreen() {
		PhoneContacts.install();
		PhoneContacts.add("李四", "13800000002", "13800000003");
		run("CommandCallOutside", "打电话给10086", "10086");
		assertEquals("tel:10086", Phone.next().getDataString());
		run("CommandCallOutside", "打电话给李四", "李四");
		assertEquals("com.almefen.assistant.EXCUTE_COMMAND", Phone.next().getAction());
		run("CommandCallOutside", "打电话给王五", "王五");
		assertEquals("com.almefen.assistant.EXCUTE_COMMAND", Phone.next().getAction());
	}
}
