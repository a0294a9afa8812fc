/*
 * Voice command that hands a source text and a target language to a background TranslateThread.
 * When either is missing, it prompts the user with the expected phrasing and passes control to
 * CommandChat.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.almefen.assistant.translate.LanguageHelper;
import com.almefen.assistant.translate.TranslationEngine;
import com.almefen.common.util.Logger;

import java.util.regex.Matcher;

/**
 * \file CommandTranslation.java 
 */
public class CommandTranslation extends VoiceCommand {

	TranslationEngine translator;
	LanguageHelper languageHelper = new LanguageHelper();

	String sourceText;

	String targetLang;

	private String groupText;
	
	public CommandTranslation(int index,Handler mainHandler, Context context,
			CommandArgs commandInfo) {
		super(index, mainHandler, context,commandInfo);
		this.sourceText = commandInfo.getParam(0);
		Logger.print(this.sourceText);
		this.targetLang = commandInfo.getParam(1);
		Logger.print(this.targetLang);
		// An absent or empty second argument falls back to LanguageHelper.getDefaultLanguage for
		// this context.
		if (this.targetLang == null || this.targetLang.equals("")) {
			this.targetLang = LanguageHelper.getDefaultLanguage(context);
		}
	}
	
	public CommandTranslation(int index,Handler mainHandler, Context context, String commandString) {
		super("CommandTranslation", index,mainHandler, context);
	}

	public CommandTranslation(int index,Handler mainHandler, Context context, Matcher matcher) {
		super("CommandTranslation", index, mainHandler, context);
		Logger.info("CommandCall", "Construct");
		// The whole match becomes the source text with every full-width full stop removed, and
		// group 1 is kept separately in groupText. targetLang is left null here, so excute takes
		// the prompt branch for commands built this way.
		this.sourceText = matcher.group();
		this.groupText = matcher.group(1);
		this.sourceText = this.sourceText.replace("。", "");
	}

	@Override
	public VoiceCommand excute() {
		if (this.sourceText != null && this.targetLang != null) {
			// The thread receives this command itself, and excute returns null on this path
			// instead of a next command.
			new TranslateThread(this).start();
		}else {
			this.sendAnswerSession("请说:翻译+\"要翻译的内容\"");
			return this.makeCommand(CommandChat.class);
		}
		return null;
	}


}
