package com.callator.voiceassistant.semanteme.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.BasicServiceUnion;
import com.callator.base.inf.ITTSController;
import com.callator.base.inf.parse.ICommandWidgetComminicator;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.semanteme.CommandEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the commands of the main screen. A command talks to the screen through the communicator
 * (answers, questions and widgets are broadcast to the widget controller) and through the union
 * (speech, the recogniser); both are set by whoever runs it, before execute().
 */
public abstract class AbstractVoiceCommand implements IVoiceCommand {

	protected Context mContext;
	protected BaseContext mBaseContext;
	protected CommandArguments mCommandArguments;
	protected ICommandWidgetComminicator mCommunicator;
	protected BasicServiceUnion mUnion;
	private String mCommandName;
	private HashMap<String, Object> mMap = new HashMap<String, Object>();
	private boolean mIsListening;

	/**
	 * Receives the next sentence the user says or types, instead of the parsers, until it is
	 * taken back (setOnRecogniseEndListener(null)).
	 */
	public interface OnRecognizerEndListener {
		public void onRecognizerEnd(String text);
	}

	public AbstractVoiceCommand(Context context, CommandArguments args, String commandName) {
		mContext = context;
		mBaseContext = new BaseContext(context);
		mCommandArguments = args;
		mCommandName = commandName;
	}

	@Override
	public void setCommandWidgetComminicator(ICommandWidgetComminicator comminicator) {
		mCommunicator = comminicator;
	}

	@Override
	public void setUnion(BasicServiceUnion union) {
		mUnion = union;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * This command's widget data; the same map each time.
	 */
	protected Map<String, Object> getMap() {
		return mMap;
	}

	/**
	 * Called when the next command takes over: gives back the sentence listener if this one set it.
	 */
	public void release() {
		if (mIsListening) {
			setOnRecogniseEndListener(null);
		}
	}

	private void sendAnswer(String text, boolean needClearScreen) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("msg", text);
		if (needClearScreen) {
			data.put("isNeedClearScreen", true);
		}
		mCommunicator.sendAnswerSession(mContext, data);
	}

	/**
	 * The answer shows below the question and is spoken.
	 */
	protected void sendAnswerSession(String text) {
		sendAnswer(text, false);
	}

	/**
	 * showWidget true shows and speaks the answer; false only speaks it (a widget follows).
	 */
	protected void sendAnswerSession(String text, boolean showWidget) {
		if (showWidget) {
			sendAnswerSession(text);
		} else if (mUnion != null && mUnion.getTTSController() != null) {
			ITTSController tts = mUnion.getTTSController();
			tts.play(text);
		}
	}

	/**
	 * The answer clears the previous session's answers from the screen when needClearScreen is true.
	 */
	protected void sendAnswerSessionNeedClearScreen(String text, boolean needClearScreen) {
		sendAnswer(text, needClearScreen);
	}

	protected void sendQuestionSession(String question) {
		mCommunicator.sendQuestionSession(question, mContext, false);
	}

	protected void sendWidget(String widgetName, Map<String, Object> data) {
		mCommunicator.sendWidget(mContext, widgetName, data);
	}

	/**
	 * A page in the conversation (WidgetInfo), or in the browser when the "webViewType" preference
	 * is set.
	 */
	protected void startWidgtInfo(String title, String url) {
		if (mBaseContext.getPrefBoolean("webViewType", false)) {
			startWidget(url);
		} else {
			sendWebWidget(title, url);
		}
	}

	protected void sendWebWidget(String title, String url) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("type", title);
		data.put("url", url);
		sendWidget("WidgetInfo", data);
	}

	/**
	 * Opens the url in the assistant's browser (WebActivity).
	 */
	protected void startWidget(String url) {
		Intent intent = newWebIntent(url);
		intent.putExtra("DOWNLOAD_FROM_STATE", true);
		mContext.startActivity(intent);
	}

	/**
	 * Opens a game page in the assistant's browser.
	 */
	protected void startGameWidget(String url) {
		mContext.startActivity(newWebIntent(url));
	}

	private Intent newWebIntent(String url) {
		Intent intent = new Intent();
		intent.setClassName(mContext, "com.almefen.assistant.main.activity.WebActivity");
		intent.putExtra("EKEY_OPEN_URL", url);
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * Asks the answer server; the command it answers with runs with this command's communicator and
	 * union.
	 */
	protected void sendToServer(String question) {
		CommandEngine.askServer(mContext, question, mCommunicator, mUnion, false);
	}

	/**
	 * The recogniser starts listening again when the answer has been spoken.
	 */
	protected void startRecogniseImediatelyAfterTtsOver() {
		mBaseContext.setPrefBoolean("PKEY_NEED_START_IMEDIATELEY", true);
	}

	protected void setOnRecogniseEndListener(OnRecognizerEndListener listener) {
		mIsListening = listener != null;
		mBaseContext.setGlobalObject(CommandEngine.GKEY_RECOGNISE_END_LISTENER, listener);
	}
}
