package com.callator.voiceassistant.semanteme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.almefen.assistant.main.R;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.BasicServiceUnion;
import com.callator.base.inf.ITTSController;
import com.callator.base.inf.parse.ICommandWidgetComminicator;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.callator.voiceassistant.semanteme.common.CommandEngineExternal;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sentences through the command engines as the main screen and the service hand them over:
 * parsed, the command made and run, its answers sent through the communicator (recorded here in
 * place of the screen) or spoken through the union's speech.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandEngineTest {

	/** The answers the communicator was given, "msg" of each. */
	private final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
	/** The texts the speech was asked to say. */
	private final List<String> spoken = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
	private Application app;
	private HttpServer answerServer;

	private final ICommandWidgetComminicator screen = new ICommandWidgetComminicator() {
		@Override
		public void sendWidget(Context context, String type, Map<String, Object> datas) {
			answers.add(type);
		}

		@Override
		public void sendQuestionSession(String question, Context context, boolean isVoice) {
		}

		@Override
		public void sendAnswerSession(Context context, Map<String, Object> datas) {
			answers.add(String.valueOf(datas.get("msg")));
		}
	};

	private final ITTSController speech = new ITTSController() {
		@Override
		public void setListener(ITTSStateListener listener) {
		}

		@Override
		public void play(String str) {
			spoken.add(str);
		}

		@Override
		public void stop() {
		}

		@Override
		public void destroy() {
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The answer server of this test: it repeats the question in a chat answer.
		answerServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		answerServer.createContext("/ask", exchange -> {
			String question = URLDecoder.decode(exchange.getRequestURI().getRawQuery()
					.replaceAll(".*question=([^&]*).*", "$1"), "utf-8");
			asked.add(question);
			byte[] body = ("{\"commandName\":\"CommandChat\",\"args\":[\"你问的是" + question + "\",\"null\"]}")
					.getBytes("utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		answerServer.start();
		new OnlineConfigurationUtil(app).loadOnLineConfig("askUrl",
				"http://127.0.0.1:" + answerServer.getAddress().getPort() + "/ask");
	}

	@After
	public void tearDown() {
		answerServer.stop(0);
	}

	private CommandEngine engine(CommandEngine engine) {
		BasicServiceUnion union = new BasicServiceUnion();
		union.setTTSController(speech);
		union.setCommandEngine(engine);
		engine.setUnion(union);
		engine.setCommandWidgetComminicator(screen);
		return engine;
	}

	private static void waitFor(List<String> list, int size) throws InterruptedException {
		for (int i = 0; i < 100 && list.size() < size; i++) {
			Thread.sleep(50);
		}
		assertEquals(list.toString(), size, list.size());
	}

	@Test
	public void openWifiTurnsItOn() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		CommandEngine engine = engine(new CommandEngine(app));
		engine.handleText("打开wifi");
		waitFor(answers, 1);
		assertEquals("无线网络已经开启", answers.get(0));
		assertTrue(wifi.isWifiEnabled());
		engine.handleText("关闭无线网络");
		waitFor(answers, 2);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void theNameGivenIsKeptAndHelpAnswers() throws Exception {
		CommandEngine engine = engine(new CommandEngine(app));
		engine.handleText("叫我小明");
		engine.handleText("你能做什么");
		engine.handleText("   ");
		waitFor(answers, 2);
		assertEquals("我知道了,以后叫您小明", answers.get(0));
		assertEquals("小明", new BaseContext(app).getPrefString("PKEY_MYINFO_NAME", ""));
		assertEquals(app.getString(R.string.help_CommandHelp), answers.get(1));
	}

	@Test
	public void aSentenceNoParserTakesGoesToTheAnswerServer() throws Exception {
		CommandEngine engine = engine(new CommandEngine(app));
		engine.handleText("讲个笑话");
		waitFor(answers, 1);
		assertEquals(Collections.singletonList("讲个笑话"), asked);
		assertEquals("你问的是讲个笑话||null", answers.get(0));

		answerServer.stop(0);
		engine.handleText("今天吃什么");
		waitFor(answers, 2);
		assertEquals("网络好像不太给力，请稍后再试||null", answers.get(1));
	}

	@Test
	public void theServiceEngineSpeaksTheExternalCommands() throws Exception {
		CommandEngine engine = engine(new CommandEngineExternal(app));
		engine.handleText("叫我小红");
		engine.handleText("我是谁");
		engine.handleText("你好呀");
		waitFor(spoken, 3);
		assertEquals("我知道了,以后叫您小红", spoken.get(0));
		assertEquals("您是小红啊", spoken.get(1));
		assertEquals("你问的是你好呀", spoken.get(2));
		assertTrue(answers.isEmpty());
	}
}
