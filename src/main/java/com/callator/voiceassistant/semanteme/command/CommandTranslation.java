/*
 * Starts a translation from speech. Argument 0 is the text and argument 1 the target language,
 * which falls back to TranslationRecogniseUtil's default when absent. The constructor also fills
 * map through getMap(). execute either tells the user the expected phrasing or hands this command
 * to a TranslationThread.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;
import com.almefen.assistant.translation.TranslationController;
import com.almefen.assistant.translation.TranslationRecogniseUtil;
import com.almefen.common.util.StringValidator;

import java.util.Map;

public class CommandTranslation extends AbstractVoiceCommand{
	Map<String, Object> map;
	TranslationController assistantTranslationControl;
	String mLanguage;
	String mRecContent;

	TranslationRecogniseUtil translationRecogniseUtil = new TranslationRecogniseUtil();

	 public CommandTranslation(Context context,CommandArguments args) {
	      super(context, args,"CommandTranslation");
		 
		mRecContent = args.getString(0);
		StringValidator.validate(mRecContent);
		mLanguage = args.getString(1);
		StringValidator.validate(mLanguage);
		
		 // After this, mLanguage is null only if the default lookup itself returns null.
		 if(mLanguage == null || mLanguage.equals("")){
			String defaultname =  TranslationRecogniseUtil.getDefaultLanguage(context);
			mLanguage = defaultname;
		 }
		
		if(mRecContent != null){
			// Removes every Chinese full stop, so "你好。" becomes "你好".
			mRecContent = mRecContent.replace("。", "");
		}
		
		map = getMap();
	}

	 @Override
	 public IVoiceCommand execute() {
		if (mRecContent == null || mLanguage == null) {
			sendAnswerSession("请说:翻译+\"要翻译的内容\"");
		} else {

			// The translation runs on its own thread, so execute returns at once.
			TranslationThread thread = new TranslationThread(this);
			thread.start();
		}
		return null;
	}
}
