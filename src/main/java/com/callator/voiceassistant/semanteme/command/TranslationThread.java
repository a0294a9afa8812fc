package com.callator.voiceassistant.semanteme.command;

import com.almefen.assistant.translation.TranslationController;

/**
 * Translates the command's text away from the engine's thread: the translation is said and shown
 * in the translation card (the text, the language, its translation); when there is none, the user
 * is told why.
 */
final class TranslationThread extends Thread {

	private final CommandTranslation mCommand;

	TranslationThread(CommandTranslation command) {
		super("TranslationThread");
		mCommand = command;
	}

	@Override
	public void run() {
		CommandTranslation command = mCommand;
		command.assistantTranslationControl = new TranslationController(command.getContext());
		String translation = command.assistantTranslationControl.translate(command.mRecContent, command.mLanguage);
		if (translation == null) {
			command.sendAnswerSession(command.assistantTranslationControl.getError());
			return;
		}
		command.sendAnswerSession(translation, false);
		command.map.put("china", command.mRecContent);
		command.map.put("otherLangInstruction", command.mLanguage);
		command.map.put("otherLang", translation);
		command.sendWidget("WidgetTranslate", command.map);
	}
}
