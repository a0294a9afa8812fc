package com.almefen.assistant.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.almefen.widget.SessionView;
import com.base.command.CommandArgs;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.voiceassistant.onlineconfig.UmengOnlineConfig;
import com.example.remind.view.RemindMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** CommandSepcial, made as the older set makes a command: by CommandFactory, from the arguments that name it with the sentence. */
@RunWith(RobolectricTestRunner.class)
public class CommandSepcialTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	private final Context context = RuntimeEnvironment.getApplication();
	/** The sentences the commands sent to the (older) main screen. */
	private final List<String> said = new ArrayList<String>();
	private final Handler screen = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == VoiceCommand.COMMAND_ADD_SESSION) {
				said.add(((TextView) ((SessionView) msg.obj).getView()).getText().toString());
			}
		}
	};

	/** The commands that ran for the last sentence, the first the one the factory made. */
	private final List<Class<?>> ran = new ArrayList<Class<?>>();

	/** Runs the sentence as the older set runs the command its arguments name (as AppConfig.excuteCommand does). */
	private String say(String sentence) {
		said.clear();
		ran.clear();
		CommandArgs info = new CommandArgs();
		info.commandName = "CommandSepcial";
		info.commandText = sentence;
		for (VoiceCommand command = CommandFactory.MakeCommand(0, info, context, screen); command != null; command = command.excute()) {
			ran.add(command.getClass());
		}
		Phone.waitFor(() -> !said.isEmpty());
		return said.isEmpty() ? null : said.get(0);
	}

	@Test
	public void askedTheTimeItSaysTheClock() {
		String before = new SimpleDateFormat("HH点mm分").format(new Date());
		String answer = say("现在几点了");
		String after = new SimpleDateFormat("HH点mm分").format(new Date());
		// The minute may turn while it answers.
		assertTrue(answer, answer.equals("现在是" + before) || answer.equals("现在是" + after));
		assertEquals(List.of(CommandSepcial.class), ran);
	}

	@Test
	public void itCalculatesWithDigitsAndChineseNumbers() {
		assertEquals("7", say("三加四"));
		assertEquals("6", say("1+2+3"));
		assertEquals("88", say("我想知道十一乘以8"));
		assertEquals("3.5", say("7除以2"));
	}

	@Test
	public void itTellsTodaysDateAndTheLunarDay() {
		String answer = say("今天星期几");
		assertTrue(answer, answer.startsWith("今天是" + new SimpleDateFormat("MM月dd号").format(new Date()) + "，星期"));
		assertTrue(answer, answer.matches(".*农历是.+月.+"));
	}

	@Test
	public void exitSaysGoodbyeAndMarksTheAssistantClosed() {
		assertEquals("主人，再见！", say("退出"));
		assertTrue(new com.almefen.common.config.AppConfig(context).getGlobalBoolean("GKEY_BOOL_CLOSED"));
	}

	@Test
	public void theVolumeGoesUpAndDownByThreeSteps() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertEquals("音量已经调高", say("调高音量"));
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("音量已经调低", say("小声点"));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theRemindersOpen() {
		assertEquals("正在打开备忘录", say("查看备忘录"));
		assertEquals(RemindMainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void whatItDoesNotHandleGoesToTheChatServer() {
		// An exit inside a longer sentence is chat: the answer server (whose address the assistant's
		// start reads from the online settings) answers it.
		UmengOnlineConfig.getOnLineConfigAndProcess(context);
		String answer = say("我不想退出了");
		assertTrue(answer, answer != null && answer.startsWith("“你不想退出了”"));
		assertEquals(List.of(CommandSepcial.class, CommandChat.class), ran);
	}
}
