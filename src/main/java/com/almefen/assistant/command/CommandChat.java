/*
 * Shows a chat reply built from command arguments. The constructor joins the first two arguments
 * with "||" and turns XML entities back into characters. excute then swaps the placeholder names
 * for the user's and the robot's configured names before sending.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.almefen.assistant.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

public class CommandChat extends VoiceCommand  {
	private CommandArgs params;
	/**
	 * A raw list of ReplacePair entries, which decodeXmlEntities applies in insertion order.
	 */
	private static final ArrayList entityReplacements = new ArrayList();
	
	static {
		entityReplacements.add(new ReplacePair("&amp;", "&"));
		entityReplacements.add(new ReplacePair("&lt;", "<"));
		entityReplacements.add(new ReplacePair("&gt;", ">"));
		entityReplacements.add(new ReplacePair("&quot;", "\""));
		entityReplacements.add(new ReplacePair("&apos;", "'"));
	}
	
	public CommandChat(int id, Handler handler, Context context, CommandArgs commandInfo) {
		super(id, handler, context, commandInfo);
		params = commandInfo;
		params.text = params.getArg(0);
		if (params.getArg(1) != null) {
			params.text += "||"+params.getArg(1);
		}
		params.text = decodeXmlEntities(params.text);
	}
	
	public CommandChat(int id, Handler handler, Context context, String name) {
		super("CommandChat", id, handler, context);
	}

	public CommandChat(int id, Handler handler, Context context, Matcher matcher) {
		super("CommandChat", id, handler, context, matcher);
	}
	
	/**
	 * Null passes through unchanged; otherwise each pair is applied with replaceAll, so "a &lt; b"
	 * becomes "a < b".
	 */
	private static String decodeXmlEntities(String text) {
		if (text != null) {
			Iterator iter = entityReplacements.iterator();
			while (iter.hasNext()) {
				ReplacePair entity = (ReplacePair) iter.next();
				text = text.replaceAll(entity.from, entity.to);
			}
			return text;
		} else {
			return text;
		}
	}

	@Override
	public VoiceCommand excute() {
		// Made from a sentence, not from the server's answer: the answer server is asked first.
		if (params == null) {
			sendWaitingRequest();
			return null;
		}
		String text = params.text;
		String myname = getPrefString("PKEY_MYINFO_NAME", this.getString(R.string.user_nickname));
		String robotname = getPrefString("PKEY_ROBOTINFO_NAME", this.getString(R.string.robot_nickname));
		// Only the text passed to sendAnswerSession gets the substituted names. For example, "主人好"
		// with the user name A becomes "A好", while params.text goes to sendAnswerSessionNoTts
		// unchanged.
		if (params !=null && params.text != null) {
			if (params.text.contains("主人")) {
				text = params.text.replace("主人", myname.trim());
			}
			if (params.text.contains("小智")) {
				text = text.replace("小智", robotname.trim());
			}
		}
		sendAnswerSession(text, false);
		sendAnswerSessionNoTts(params.text);
		return null;
	}

}
