/*
 * Base for voice-command handlers: it holds the recognised text, the command arguments, a session
 * id and a UI Handler, and turns every output into a Message posted to that Handler. Answers and
 * questions become session views inflated from left or right layouts, with flags for speech
 * playback, clearing and later removal, and reach the handler under COMMAND_ADD_SESSION. Commands
 * are created by class through CommandFactory, or by reflecting a name under COMMAND_HEAD, and run
 * by calling excute in a loop until it returns null. Each construction records the command name in
 * a global string and sends a statistics event. The class also holds the string and int constants
 * used for command names, message codes and event ids.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.base.command.CommandArgs;
import com.base.net.RequestBuilder;
import com.external.recognise.RecogniseMode;
import com.external.recognise.RecogniseModeSource;
import com.almefen.assistant.R;
import com.almefen.assistant.main.MainApplication;
import com.almefen.common.config.AppConfig;
import com.almefen.common.util.Logger;
import com.base.net.NetworkUtil;
import com.almefen.widget.SessionView;

import java.util.regex.Matcher;

/**
 * Helpers called unqualified here, such as getString, setGlobalString, getCommonParams and the
 * two-argument excuteCommand, come from the AppConfig hierarchy.
 */
public class VoiceCommand extends AppConfig {
	/*************** 命令集 ***************/
	public static String[] NAMES = new String[] { // 处理命令集
	VoiceCommand.COMMAND_NAME_BASE, // 基类
			VoiceCommand.COMMAND_NAME_WEIBO, // 微博
			VoiceCommand.COMMAND_NAME_CALL, // 打电话
			VoiceCommand.COMMAND_NAME_DOWNLOAD_APP, // 安装软件
			VoiceCommand.COMMAND_NAME_OPEN_APP_WEB, // 打开
			VoiceCommand.COMMAND_NAME_PLAY_MEDIA, // 播放音乐、视频
			VoiceCommand.COMMAND_NAME_WEATHER,// 天气
			VoiceCommand.COMMAND_NAME_REMIND, // 提醒事项
			VoiceCommand.COMMAND_NAME_SEARCH, // 搜索
			VoiceCommand.COMMAND_NAME_SEND_SMS, // 短信发送
			VoiceCommand.COMMAND_NAME_SEPCIAL, // 服务
			VoiceCommand.COMMAND_NAME_LOCAL,// 搜索本地信息
			VoiceCommand.COMMAND_NAME_LOCALHOT,// 本地热点
			VoiceCommand.COMMAND_NAME_LOCALNAVI,// 本地路线
			VoiceCommand.COMMAND_NAME_COUPON,// 优惠券
	};

	/**
	 * makeCommand prepends this to a command name, e.g. "CommandCall" becomes
	 * "com.almefen.assistant.command.CommandCall", so a command class must live in this package
	 * under exactly its name.
	 */
	public final static String COMMAND_HEAD = "com.almefen.assistant.command.";

	/*************** 命令类型 ***************/
	public final static int COMMAND_BASE = 0; // 命令基
	public final static int COMMAND_ADD_SESSION = COMMAND_BASE + 1;// 添加对话
	/**
	 * Equals COMMAND_BASE, 0, while COMMAND_ADD_SESSION is 1; a receiver tells bare views from
	 * sessions by these two codes. Values 6, 8 and 9 are not defined in this list.
	 */
	public final static int COMMAND_ADD_VIEW = COMMAND_BASE + 0;// 添加视图，不会添加对话
	public final static int COMMAND_SET_MODE = COMMAND_BASE + 2;// 设置识别模式
	public final static int COMMAND_CLOSE = COMMAND_BASE + 3;// 关闭主页面
	public final static int COMMAND_EXCAT_RECOGNISE = COMMAND_BASE + 4;// 发出识别请求
	public final static int COMMAND_SCROLL_DOWN = COMMAND_BASE + 5;// 滚到列表底部
	public final static int COMMAND_SET_START_BUTTON_VISIBLE = COMMAND_BASE + 7;// 设置开始按钮可见
	public final static int COMMAND_MUST_START_RECOGNIZE = COMMAND_BASE + 10;// 结束命令后会马上开始识别
	public final static int COMMAND_NOTIFA_WAIT = COMMAND_BASE + 11;// 提示等待中
	public final static int COMMAND_STOP_MUST_START_RECOGNIZE = COMMAND_BASE + 12;// 取消默认开始识别标志
	public final static int COMMAND_NOTIFA_CANNOT_GET_ANSWER = COMMAND_BASE + 13;// 提示不能找到答案
	public final static int COMMAND_NOTIFA_REMOVE = COMMAND_BASE + 14;// 移除提示
	public final static int COMMAND_HAND_TEXT = COMMAND_BASE + 15;// 处理文字命令

	/** help **/
	public static final String COMMAND_NAME_BASE = "VoiceCommand";// 基类。
	public static final String COMMAND_NAME_WEIBO = "CommandWeibo";// 微博
	public static final String COMMAND_NAME_CALL = "CommandCall";// 打电话
	public static final String COMMAND_NAME_DOWNLOAD_APP = "CommandDownloadApp";// 下载应用程序
	public static final String COMMAND_NAME_OPEN_APP_WEB = "CommandOpenAppAndWeb";// 打开应用程序和网站
	public static final String COMMAND_NAME_PLAY_MEDIA = "CommandPlayMedia";// 播放媒体
	public static final String COMMAND_NAME_WEATHER = "CommandQueryWeather";// 查询天气
	public static final String COMMAND_NAME_REMIND = "CommandRemind";// 提醒事项
	public static final String COMMAND_NAME_SEARCH = "CommandSearch";// 搜索
	public static final String COMMAND_NAME_SEND_SMS = "CommandSendSms";// 发送短信
	public static final String COMMAND_NAME_SEPCIAL = "CommandSepcial";// 专业服务
	public static final String COMMAND_NAME_LOCAL = "CommandLocal";// 搜索本地
	public static final String COMMAND_NAME_LOCALHOT = "CommandLocalHot";// 搜索热点
	public static final String COMMAND_NAME_LOCALNAVI = "CommandLocalNavi";// 搜索路线
	public static final String COMMAND_NAME_COUPON = "CommandCoupon";// 优惠券
	public static final String COMMAND_NAME_HELP = "CommandHelp";// 帮助

	/** help 结束 **/

	public final static String COMMAND_NAME_CONFIRM = "CommandConfirm";// 类型确认
	public final static String COMMAND_NAME_SERARCH_IMAGE = "CommandSearchImage";// 图片搜索
	public final static String COMMAND_NAME_SYSTEM = "CommandSystem";// 系统设置
	public final static String COMMAND_NAME_SYSTEM_VOLUME = "CommandSystemVolume";// 音量设置
	public final static String COMMAND_NAME_SYSTEM_WIFI = "CommandSystemWifi";// Wifi设置
	public final static String COMMAND_NAME_SYSTEM_BLUETOOTH = "CommandSystemBluetooth";// 蓝牙设置
	public final static String COMMAND_NAME_SYSTEM_BRIGHTNESS = "CommandSystemScreenBrightness";// 屏幕亮度设置
	public final static String COMMAND_NAME_SYSTEM_REMIND = "CommandSystemRemind";// 提醒事项
	public final static String COMMAND_NAME_READ_SMS = "CommandReadSms";// 读信息
	public final static String COMMAND_NAME_STUDY = "CommandStudy";// 学习能力
	public final static String COMMAND_NAME_PHONE_RECHARGE = "CommandPhoneRecharge";// 充话费
	public final static String COMMAND_NAME_CALCULATE = "CommandCalculate";
	public final static String COMMAND_NAME_DEL_APP = "CommandDeleteApp";// 卸载应用
	public final static String COMMAND_NAME_DATE = "CommandDate";// 日期
	public final static String COMMAND_NAME_CHAT = "CommandChat";// 聊天
	public final static String COMMAND_NAME_MASTERNAME = "CommandMasterName";// 主人名字
	public final static String COMMAND_NAME_EXD_EXIT = "CommandExtendExit";
	public final static String COMMAND_NAME_EXTENDDATA = "CommandExtendData";
	public final static String COMMAND_NAME_HANDLE_ERR = "CommandHandleError";
	public final static String COMMAND_NAME_MEDIA_CONTROL = "CommandMediaControl";
	public final static String COMMAND_NAME_TRANSLATION = "CommandTranslation";
	public final static String COMMAND_NAME_USER = "CommandUser";

	/*************** 事件id ***************/
	public final static String EVENT_ID_SMS_DIALOG = "EventSmsDialog";
	public static final String EVENT_ID_WAKE_UP = "EventWakeup";
	public static final String EVENT_ID_TEACH_MODE = "EventTeachMode";
	public static final String EVENT_ID_COMMAND_FROM_FLOAT_BUTTON = "EventCommandFromFloatButton";
	public static final String EVENT_ID_CHAT_INFO = "EventChatInfo";
	public static final String EVENT_ID_COMMIT_ANSWER = "EventCommitAnswer";
	public static final String EVENT_ID_PLAYER_TYPE = "EventPlayerType";
	public static final String EVENT_ID_PUSH_TYPE = "EventPushType";
	public static final String EVENT_ID_ROLE = "EventRole";
	public static final String EVENT_ID_SEARCH_BY_WEB = "EventSearchByWeb";
	public static final String EVENT_ID_SET_SKIN = "EventSetSkin";

	/**
	 * Only the field's initial value; every constructor ends in the four-argument one, which
	 * overwrites sessionId.
	 */
	public final static int DEF_SESSION_ID = -1;
	public final static String DEF_ANSWER = "处理中，请稍候";

	private LayoutInflater inflater;
	private String commandText = "";
	private Handler handler;
	private Context context;
	private CommandArgs commandInfo; // 命令信息
	private String defaultAnswer = DEF_ANSWER;
	private int sessionId = DEF_SESSION_ID; // 会话ID
	private String commandName = COMMAND_NAME_BASE;

	/**
	 * Set only by the six-argument constructor; in all other cases it stays false and
	 * checkNetworkError returns false without checking.
	 */
	private boolean checkNetwork; // 是否检测网络连接
	private Matcher matcher; // 命令所匹配的句子

	/**
	 * 赋值
	 * 
	 * @param sessionId
	 * @param handler
	 * @param context
	 * @param info
	 */
	public VoiceCommand(int sessionId, Handler handler, Context context, CommandArgs info) {
		// info must be non-null. commandText and commandInfo are assigned after delegation, so
		// during the main constructor commandText is still "" and commandInfo null.
		this(info.commandName, sessionId, handler, context);
		this.commandText = info.commandText;
		this.commandInfo = info;
	}

	/**
	 * @param commandName
	 * @param sessionId
	 * @param handler
	 * @param context
	 */
	public VoiceCommand(String commandName, int sessionId, Handler handler, Context context) {
		super(context);
		this.sessionId = sessionId;
		this.handler = handler;
		this.commandName = commandName;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Each new command overwrites this global key, so it holds the name of the most recently
		// constructed command.
		setGlobalString("GKEY_STR_CUR_COMMAND_NAME", this.commandName);
		Logger.debug(COMMAND_NAME_BASE, "sendUmengEvent", "creat:" + this.commandName);
		// The event label joins the status flag and the auto-answer flag with one space.
		sendUmengEvent(commandName, "" + getApplicationContext().getStatusFlag() + " " + getAutoAnswerFlag());
	}

	/**
	 * @param commandName
	 * @param sessionId
	 * @param matcher
	 * @param handler
	 * @param context
	 * @param checkNetwork
	 */
	public VoiceCommand(String commandName, int sessionId, Matcher matcher, Handler handler, Context context,
			boolean checkNetwork) {
		this(commandName, sessionId, handler, context);
		this.checkNetwork = checkNetwork;
		this.matcher = matcher;
		// group() throws IllegalStateException unless the matcher has already matched; commandText
		// becomes the whole matched text, not a capture group.
		this.commandText = matcher.group();
	}

	public VoiceCommand(String commandName, int sessionId, Handler handler, Context context, MessageInfo info) {
		this(commandName, sessionId, handler, context);
	}

	public VoiceCommand(String commandName, int sessionId, Handler handler, Context context, String text) {
		this(commandName, sessionId, handler, context);
		this.commandText = text;
	}

	public VoiceCommand(String commandName, int sessionId, Handler handler, Context context, Matcher matcher) {
		this(commandName, sessionId, handler, context);
		this.matcher = matcher;
		this.commandText = matcher.group();
	}

	public Matcher getMatcher() {
		return matcher;
	}

	/**
	 * 添加会话到界面上面
	 * 
	 * @param content
	 * @param gravity
	 * @param play
	 */
	private void sendTextSession(String content, int gravity, boolean play) {
		// Always passes isClear and isAuto as false.
		sendTextSessionFlags(content, gravity, false, false, play);
	}

	/**
	 * 添加会话到界面上面
	 * 
	 * @param content
	 * @param messageRole
	 * @param isClear
	 * @param isAuto
	 * @param play
	 */
	private void sendTextSessionFlags(String content, int messageRole, boolean isClear, boolean isAuto, boolean play) {
		// The final true reaches sendSession as its isAddToView argument.
		dispatchSession(content, messageRole, isClear, isAuto, play, true);
	}

	private void dispatchSession(String content, int messageRole, boolean isClear, boolean isAuto, boolean play, boolean removeThird) {
		if (handler != null) {
			// Uses the application's current session id, not this command's sessionId; the
			// application context must be a MainApplication for the cast to succeed. Nothing is
			// sent when handler is null.
			sendSession(((MainApplication) context.getApplicationContext()).getCurrentSessionId(), this, content, messageRole, handler,
					inflater, isClear, isAuto, play, removeThird);
		}
	}

	/**
	 * 获取命令序号
	 * 
	 * @param info
	 * @return
	 */
	public static int getIndex(String info) {
		// Linear search by exact equals; info must be non-null. Example: "CommandWeibo" matches at
		// i = 1 and returns 1; an unknown name returns -1.
		int result = -1;
		for (int i = 0; i < NAMES.length; i++) {
			if (info.equals(NAMES[i])) {
				result = i;
				break;
			}
		}
		return result;
	}

	public static void sendNewRecognizeMode(int sessionId, Handler handler, RecogniseMode mode) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = mode;
			// Here the session id goes in arg1, whereas the sendSession methods put it in arg2;
			// the receiver must read each code from the right field.
			msg.what = COMMAND_SET_MODE;
			msg.arg1 = sessionId;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 发送对话到 处理hanlder
	 * 
	 * @param sessionId
	 * @param info
	 * @param content
	 * @param messageRole
	 * @param handler
	 * @param inflater
	 */
	public static void sendSession(int sessionId, VoiceCommand info,
			String content, int messageRole, Handler handler,
			LayoutInflater inflater) {
		// Defaults: no clearing, not auto-removed, added to the view and played.
		sendSession(sessionId, info, content, messageRole, handler, inflater, false, false, true, true);
	}

	/**
	 * 发送对话到 处理hanlder
	 * 
	 * @param sessionId
	 * @param info
	 * @param content
	 * @param messageRole
	 * @param handler
	 * @param inflater
	 * @param isClear
	 * @param isAuto
	 * @param isAddToView
	 * @param play
	 */
	public static void sendSession(int sessionId, VoiceCommand info,
			final String content, int messageRole, Handler handler,
			LayoutInflater inflater, boolean isClear, boolean isAuto,
			boolean isAddToView, boolean play) {
		// Null, empty or whitespace-only content produces no view and no message, only a warning.
		if (content != null && !content.trim().equals("")) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// messageRole serves twice: as the layout gravity of the bubble and, below, to pick
			// the left or right view class.
			lp.gravity = messageRole;
			lp.topMargin = 5;// 边界5px
			lp.bottomMargin = 5;
			lp.leftMargin = 5;
			lp.rightMargin = 5;

			SessionView sessionView;
			// Only exactly Gravity.LEFT picks the left view; any other value, including
			// Gravity.RIGHT, builds a RightSessionView. The right constructor takes no
			// isAddToView, which is why the flag is also set on the field below for both kinds.
			if (messageRole == Gravity.LEFT) {
				sessionView = new LeftSessionView(inflater.inflate(
						R.layout.session_left, null), info, lp, content,
						inflater.getContext(), isAddToView);
			} else {
				sessionView = new RightSessionView(inflater.inflate(
						R.layout.session_right, null), info, lp, content,
						inflater.getContext());
			}
			sessionView._isPlayTts = play;
			sessionView._isAddToView = isAddToView;
			// Always true on this path, for answers and questions alike.
			sessionView._isRemindInHistory = true;
			sessionView._isClearPre = isClear;
			sessionView._isDelateInNextSession = isAuto;
			// 显示
			Message msg = handler.obtainMessage();
			// handler must be non-null here; unlike the instance helpers, these static methods do
			// not check it.
			msg.what = COMMAND_ADD_SESSION;
			msg.arg2 = sessionId;
			msg.obj = sessionView;
			handler.sendMessage(msg);
		} else {
			Logger.warn(COMMAND_NAME_BASE, "sendSession", "text is null");
		}
	}

	public static void sendSession(int sessionId, SessionView sessionView,
			Handler handler) {
		Message msg = handler.obtainMessage();
		msg.obj = sessionView;
		// The what code is COMMAND_ADD_VIEW (0), not COMMAND_ADD_SESSION, so the receiver treats
		// the view as not adding a dialogue entry.
		msg.what = COMMAND_ADD_VIEW;
		msg.arg2 = sessionId;
		handler.sendMessage(msg);
	}

	public static void sendSession(int sessionId, SessionView sessionView,
			Handler handler, int msgId) {
		Message msg = handler.obtainMessage();
		msg.obj = sessionView;
		// Lets the caller choose any message code for an already built view.
		msg.what = msgId;
		msg.arg2 = sessionId;
		handler.sendMessage(msg);
	}

	public static void sendSession(int sessionId, String content,
			int messageRole, Handler handler,
			LayoutInflater inflater, boolean isClear, boolean isAuto,
			boolean isAddToView, boolean play) {
		// Passes a null VoiceCommand, so the created view has no owning command.
		sendSession(sessionId, null, content, messageRole, handler,
				inflater, isClear, isAuto, isAddToView, play);
	}

	protected final void runCommandInfo(CommandArgs info) {
		// Calls the inherited two-argument excuteCommand with this command's handler, not the
		// Class-based overloads declared below.
		super.excuteCommand(info, handler);
	}

	protected final View createCommandView() {
		// Inflated with no parent, so the caller must attach the returned view itself.
		return inflater.inflate(R.layout.session_command_status, null);
	}

	protected final void requestServer(String url) {
		// The url goes only to the callback. The request body is the command text.
		RequestBuilder req = RequestBuilder.create(getContext(), new RequestCallback(this, url));
		// Common parameters are added before send, so they accompany the commandText body; the
		// response is handled by the RequestCallback built with this command.
		req.addParams(getCommonParams());
		req.send(commandText);
	}

	protected final boolean checkNetworkError() {
		Logger.info(COMMAND_NAME_BASE, "handleNetworkError");
		boolean ret = false;
		if (checkNetwork) {
			Logger.debug(COMMAND_NAME_BASE, "handleNetworkError", "need to check");
			// Checked only when checkNetwork is true.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				String netName = null;
				Logger.error(COMMAND_NAME_BASE, "handleNetworkError", "not avalible:" + netName);
				sendAnswerSession(R.string.default_no_network);
				// Returns true after showing the no-network answer, so a caller can stop before
				// contacting the server.
				ret = true;
			}
		}
		return ret;
	}

	protected final void sendWaitingRequest() {
		// The waiting string is passed as requestServer's url argument; the request body is still
		// commandText.
		requestServer(getString(R.string.default_waiting));
	}

	public VoiceCommand excute() {
		Logger.info(COMMAND_NAME_BASE, "excute", "defualt");
		// The base behaviour posts an ExecuteRunnable for this command one second (1000 ms) later
		// and returns null, which ends the loop in excuteCommand after one step. getHandler must
		// not be null here.
		getHandler().postDelayed(new ExecuteRunnable(this), 1000L);
		return null;
	}

	public void excuteCommand(Class cls) {
		// Passes this command's CommandArgs as the new command's data.
		excuteCommand(cls, getCommandInfo());
	}

	/**
	 * 执行命令
	 * 
	 * @param cls
	 * @param obj
	 */
	public void excuteCommand(Class cls, Object obj) {
		// makeCommand may return null, in which case nothing runs.
		VoiceCommand cur = makeCommand(cls, obj);
		// Each excute may return a follow-up command, which is run next on the same thread; the
		// chain ends at the first null.
		while (cur != null) {
			cur = cur.excute();
		}
	}

	public CommandArgs getCommandInfo() {
		return commandInfo;
	}

	public String getCommandName() {
		return commandName;
	}

	/**
	 * 获得Context
	 * 
	 */
	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * 获取主Hanlder
	 * 
	 * @return
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * 获取会话id
	 * 
	 * @return
	 */
	@Override
	public int getSessionId() {
		return sessionId;
	}

	public VoiceCommand makeCommand(CommandArgs info) {
		VoiceCommand result = null;
		// A null info, a null name or an empty name yields null without any lookup.
		if (info != null && info.commandName != null && !info.commandName.equals("")) {
			String cmdName = COMMAND_HEAD + info.commandName;
			try {
				// Raw Class.forName lookup; the found class is then built through CommandFactory
				// with info as its data.
				Class cls = Class.forName(cmdName);
				result = makeCommand(cls, info);
			} catch (ClassNotFoundException e) {
				// A missing class is logged and null is returned, so callers must handle null.
				Logger.error(e, COMMAND_NAME_BASE, "makeCommand");
			}
		} else {
			Logger.warn(COMMAND_NAME_BASE, "makeCommand[info]", "invaild parameter");
		}
		return result;
	}

	/**
	 * 应用与动态创建
	 * 
	 * @param cls
	 * @return
	 */
	public VoiceCommand makeCommand(Class cls) {
		// Reuses this command's sessionId, handler, context and CommandArgs for the new command.
		return CommandFactory.createCommand(cls, sessionId, handler, context, getCommandInfo());
	}

	/**
	 * 应用与动态创建
	 * 
	 * @param cls
	 * @param obj
	 *            关联数据
	 * @return
	 */
	public VoiceCommand makeCommand(Class cls, Object obj) {
		return CommandFactory.createCommand(cls, sessionId, handler, context, obj);
	}

	public void sendAnswerSession(int id) {
		// id is a string resource id resolved through getString.
		sendAnswerSession(getString(id));
	}

	public void sendAnswerSession(int id, boolean needClear) {
		sendAnswerSession(getString(id), needClear);
	}

	public void sendAnswerSession(int id, boolean needClear, boolean isAdd) {
		sendAnswerSession(getString(id), needClear, isAdd);
	}

	public void sendAnswerSession(String content) {
		// Answers are left-aligned and played.
		sendTextSession(content, Gravity.LEFT, true);
	}

	public void sendAnswerSession(String content, boolean needClear) {
		sendTextSession(content, Gravity.LEFT, needClear);
	}

	public void sendAnswerSession(String content, boolean needClear, boolean isAdd) {
		// Both flags reach the view as clear-previous and delete-in-next-session, with playback
		// on.
		sendTextSessionFlags(content, Gravity.LEFT, needClear, isAdd, true);
	}

	public void sendAnswerSessionNoTts(int id) {
		sendAnswerSessionNoTts(getString(id));
	}

	public void sendAnswerSessionNoTts(String content) {
		// Calls dispatchSession directly with false as the final flag, so the view is built with
		// isAddToView false; clearing and auto-removal are off and play is true.
		dispatchSession(content, Gravity.LEFT, false, false, true, false);
	}

	/**
	 * 发送删除会话到 处理hanlder
	 * 
	 * @param info
	 */
	public void sendDestorySession(SessionView info) {
		if (handler != null) {
			// Carries only the view under the literal code 506; no session id is set, and nothing
			// is sent when handler is null.
			Message message = handler.obtainMessage(506);
			message.obj = info;
			handler.sendMessage(message);
		}
	}

	public void sendNewRecognizeMode(int sessionId, RecogniseMode mode) {
		sendNewRecognizeMode(sessionId, handler, mode);
	}

	/**
	 * 发送变更识别界面消息
	 * 
	 * @param mode
	 */
	public void sendNewRecognizeMode(int sessionId, RecogniseModeSource mode) {
		// Wraps the source in a new RecogniseMode, then forwards it to the handler under
		// COMMAND_SET_MODE.
		sendNewRecognizeMode(sessionId, new RecogniseMode(mode));
	}

	public void sendQuestionSession(int id, boolean needClear, boolean isAdd) {
		sendQuestionSession(getString(id), needClear, isAdd);
	}

	public void sendQuestionSession(String content) {
		// Questions are right-aligned and played, with no clearing or auto-removal.
		sendTextSession(content, Gravity.RIGHT, true);
	}

	public void sendQuestionSession(String content, boolean needClear, boolean isAdd) {
		// Same as the answer variant but right-aligned.
		sendTextSessionFlags(content, Gravity.RIGHT, needClear, isAdd, true);
	}

	public void sendRunnable(Runnable runnable) {
		if (handler != null) {
			// Runs the runnable on the handler's thread; it is silently dropped when handler is
			// null.
			handler.post(runnable);
		}
	}

	/**
	 * 发送滚动到底部消息到 处理hanlder
	 */
	public void sendScrollDownEvent() {
		if (handler != null) {
			Message message = handler.obtainMessage();
			// No payload; the message code alone asks for the list to scroll to its bottom.
			message.what = VoiceCommand.COMMAND_SCROLL_DOWN;
			handler.sendMessage(message);
		}
	}

	/**
	 * 发送对话到 处理hanlder
	 * 
	 * @param info
	 */
	public void sendSession(SessionView info) {
		if (handler != null) {
			// Sent under COMMAND_ADD_VIEW with the application's current session id rather than
			// this command's.
			sendSession(((MainApplication) context.getApplicationContext()).getCurrentSessionId(), info, handler);
		}
	}

	public void sendSession(SessionView info, int msgId) {
		if (handler != null) {
			// Same as above but under the caller's message code.
			sendSession(((MainApplication) context.getApplicationContext()).getCurrentSessionId(), info, handler, msgId);
		}
	}

	public void sendStartButtonVisibility(int visibility) {
		// No null check, so handler must be set; the visibility value travels in arg1.
		Message msg = handler.obtainMessage();
		msg.what = COMMAND_SET_START_BUTTON_VISIBLE;
		msg.arg1 = visibility;
		handler.sendMessage(msg);
	}

	/**
	 * 发送开始识别标志
	 */
	public void sendStartRecognizeFlagSession() {
		if (handler != null) {
			Message message = handler.obtainMessage(VoiceCommand.COMMAND_MUST_START_RECOGNIZE);
			// obtainMessage(what) has already set this code; the assignment repeats it.
			message.what = VoiceCommand.COMMAND_MUST_START_RECOGNIZE;
			handler.sendMessage(message);
		}
	}

	public void sendStopStartRecognizeFlagSession() {
		if (handler != null) {
			Message message = handler.obtainMessage(VoiceCommand.COMMAND_STOP_MUST_START_RECOGNIZE);
			// Same message shape as sendStartRecognizeFlagSession, under code 12 instead of 10.
			message.what = VoiceCommand.COMMAND_STOP_MUST_START_RECOGNIZE;
			handler.sendMessage(message);
		}
	}

}
