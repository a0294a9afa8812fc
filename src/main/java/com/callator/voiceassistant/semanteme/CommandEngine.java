package com.callator.voiceassistant.semanteme;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.base.command.CommandArgs;
import com.base.command.CommandArguments;
import com.base.f.ChannelHandler;
import com.base.net.RequestBuilder;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.BasicServiceUnion;
import com.callator.base.inf.parse.ICommandEngine;
import com.callator.base.inf.parse.ICommandWidgetComminicator;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.semanteme.command.AbstractVoiceCommand;
import com.norbevik.iengine.ContextEngine;
import com.norbevik.iengine.IEngine;
import com.norbevik.iengine.NativeEngine;

import java.lang.reflect.Constructor;

/**
 * The main screen's command engine. handleText takes a sentence to the engine's own thread: a
 * command waiting for the user's next words gets it; otherwise the context engine (the next turn
 * of the last command) or the native engine (the parsers) makes the command's arguments, and
 * semanteme.command.&lt;commandName&gt; is made with them and run, execute() after execute() until
 * it returns null. A sentence no parser takes, or whose command no class holds, goes to the answer
 * server, and the command it answers with runs.
 */
public class CommandEngine implements ICommandEngine {

	public static final String COMMAND_HEAD = "com.callator.voiceassistant.semanteme.command.";
	/** The command listening for the next sentence (AbstractVoiceCommand.OnRecognizerEndListener). */
	public static final String GKEY_RECOGNISE_END_LISTENER = "GKEY_OBJ_RECOGNISE_END_LISTENER";
	/** The conversation the context engine follows. */
	private static final String CONVERSATION_ID = "1";

	protected Context mContext;
	private BaseContext mBaseContext;
	private BasicServiceUnion mUnion;
	private ICommandWidgetComminicator mCommunicator;
	private final IEngine mContextEngine;
	private final IEngine mNativeEngine;
	/** The engine's own thread; it has a Looper, as commands that post (toasts, delays) need. */
	private final Handler mWorker;
	private CommandArguments mParsed;
	private IVoiceCommand mLastCommand;

	public CommandEngine(Context context) {
		mContext = context;
		mBaseContext = new BaseContext(context);
		HandlerThread worker = new HandlerThread("CommandEngine");
		worker.start();
		mWorker = new Handler(worker.getLooper());
		ChannelHandler receiver = new ChannelHandler() {
			@Override
			public void onDataReceived(CommandArguments args) {
				mParsed = args;
			}
		};
		mContextEngine = new ContextEngine(context);
		mContextEngine.setOnDataReceivedListener(receiver);
		mNativeEngine = new NativeEngine(context);
		mNativeEngine.setOnDataReceivedListener(receiver);
	}

	/**
	 * Whether the External variant of a command is made where there is one.
	 */
	protected boolean isExternal() {
		return false;
	}

	@Override
	public void setUnion(BasicServiceUnion union) {
		mUnion = union;
	}

	@Override
	public BasicServiceUnion getUnion() {
		return mUnion;
	}

	@Override
	public void setCommandWidgetComminicator(ICommandWidgetComminicator comminicator) {
		mCommunicator = comminicator;
	}

	@Override
	public void handleText(String text) {
		handleText(text, false, false);
	}

	@Override
	public void handleText(final String text, boolean isYuJu, boolean isBendiTuiJian) {
		if (text == null || "".equals(text.trim())) {
			return;
		}
		mWorker.post(new Runnable() {
			@Override
			public void run() {
				try {
					dispose(text);
				} catch (RuntimeException e) {
					LogManager.printStackTrace(e);
				}
			}
		});
	}

	final void dispose(String text) {
		AbstractVoiceCommand.OnRecognizerEndListener listener = (AbstractVoiceCommand.OnRecognizerEndListener) mBaseContext
				.getGlobalObject(GKEY_RECOGNISE_END_LISTENER);
		if (listener != null) {
			listener.onRecognizerEnd(text);
			return;
		}
		mParsed = null;
		mContextEngine.input(text, CONVERSATION_ID);
		if (mParsed == null) {
			mNativeEngine.input(text, CONVERSATION_ID);
		}
		CommandArguments args = mParsed;
		IVoiceCommand command = null;
		if (args != null) {
			args.text = text;
			args.question = text;
			command = makeCommand(mContext, args, isExternal());
		}
		if (mLastCommand instanceof AbstractVoiceCommand) {
			((AbstractVoiceCommand) mLastCommand).release();
		}
		mLastCommand = command;
		if (command == null) {
			askServer(mContext, text, mCommunicator, mUnion, isExternal());
		} else {
			run(command, mCommunicator, mUnion);
		}
	}

	/**
	 * semanteme.command.&lt;name&gt;(Context, CommandArguments), or its External variant when external
	 * and there is one; null when no class holds the name or the command can't be made.
	 */
	public static IVoiceCommand makeCommand(Context context, CommandArguments args, boolean external) {
		String name = args.getCommand();
		if (name == null || "".equals(name)) {
			return null;
		}
		Class<?> cls = null;
		if (external) {
			cls = findClass(COMMAND_HEAD + name + "External");
		}
		if (cls == null) {
			cls = findClass(COMMAND_HEAD + name);
		}
		if (cls == null || !IVoiceCommand.class.isAssignableFrom(cls)) {
			LogManager.w("CommandEngine", "makeCommand", "no command " + name);
			return null;
		}
		try {
			Constructor<?> constructor = cls.getConstructor(Context.class, CommandArguments.class);
			return (IVoiceCommand) constructor.newInstance(context, args);
		} catch (Exception e) {
			LogManager.printStackTrace(e, "CommandEngine", "makeCommand " + name);
			return null;
		}
	}

	private static Class<?> findClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Runs a command with the communicator and the union, until execute() returns null.
	 */
	public static void run(IVoiceCommand command, ICommandWidgetComminicator comminicator, BasicServiceUnion union) {
		while (command != null) {
			command.setCommandWidgetComminicator(comminicator);
			command.setUnion(union);
			command = command.execute();
		}
	}

	/**
	 * Asks the answer server about the question and runs the command it answers with (as a chat
	 * answer when no class holds that command); tells the user when the server can't be reached.
	 */
	public static void askServer(final Context context, final String question,
			final ICommandWidgetComminicator comminicator, final BasicServiceUnion union, final boolean external) {
		RequestBuilder.create(context, new RequestBuilder.Callback() {
			@Override
			public void onAnswer(CommandArgs answer) {
				IVoiceCommand command = null;
				if (answer == null) {
					answer = new CommandArgs();
					answer.addArgument("网络好像不太给力，请稍后再试");
				} else {
					command = makeCommand(context, answer, external);
				}
				if (command == null) {
					answer.commandName = "CommandChat";
					command = makeCommand(context, answer, external);
				}
				try {
					run(command, comminicator, union);
				} catch (RuntimeException e) {
					LogManager.printStackTrace(e, "CommandEngine", "askServer");
				}
			}
		}).send(question);
	}
}
