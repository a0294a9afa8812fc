/*
 * Runs a voice web search. A query from the command arguments is opened right away. Without one,
 * the user is asked, and this object becomes the recognize-mode source so the reply arrives in
 * onRecognizerEnd. There the keyword is pulled out of the sentence. Both paths end in openSearch,
 * which opens the search page directly or posts a widget session.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.external.recognise.RecogniseModeSource;
import com.almefen.assistant.R;
import com.almefen.assistant.main.WebActivity;
import com.almefen.widget.WebSearchWidget;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandSearch extends VoiceCommand implements RecogniseModeSource {
	
	/**
	 * Only the CommandArgs constructor sets this. After the other two constructors it stays null,
	 * which excute treats like an empty query by asking for one.
	 */
	String query;
	
	//██████████████████    数据逻辑区    ██████████████████████// 
	
	public CommandSearch(int id,Handler h,Context c,String sentence) {
		super("CommandSearch", id, h, c);
	}
		
	public CommandSearch(int id,Handler h,Context c,CommandArgs args) {
		super(id, h, c, args);
		query           = args.getArg(0);   
	}
	
	public CommandSearch(int id,Handler h,Context c,Matcher m) {
		super("CommandSearch", id, h, c);
	}
	
	//█████████████████  开始打开搜索网页  ███████████████████//
	private void openSearch(final String se) {
		// The preference defaults to "1", so the widget path runs unless "0" is stored.
		String isChooseWidget = getPrefString("PKEY_CHOOSE_WIDGET_SHOW", "1");
		
		if(isChooseWidget.equals("0")) {
			// 不要控件，直接就打开搜索
			getHandler().sendEmptyMessage(14);
			Intent in = new Intent(getContext(),WebActivity.class);
			in.putExtra("EKEY_OPEN_URL", getDefSearchUrl(se));
			startActivity(in);
		} else {
			sendSession(new WebSearchWidget(getContext(), this, getDefSearchUrl(se), "搜索"));
		}
	}

	@Override
	public VoiceCommand excute() {
		super.excute();
		//没有输入搜索关键字
		if(query == null || query.equals("")) {
			// With no keyword the command asks for one and switches recognition to itself, so the
			// spoken answer comes back through onRecognizerEnd.
			sendAnswerSession(getString(R.string.AS_whatsearch));
			sendNewRecognizeMode(1,this);
			sendStartRecognizeFlagSession();
		}  else {
			sendRunnable(new  Runnable() {
				@Override
				public void run() {
					openSearch(query);
				}});
		}	
		
		return null;
	}
	
	@Override
	public boolean onRecognizerEnd(String result) {
		String sentence = result;
		sendQuestionSession(sentence);
		// Patterns are tried in array order and the first full match wins, so longer trigger
		// phrases come before their prefixes. For 帮我搜索一下猫 the first pattern gives group 3 = 猫,
		// where the plain 搜索 pattern would give 一下猫.
		Pattern[]  sentencePattern =  new Pattern[] {
				Pattern.compile("(.*)(搜索一下)(.*)?"),                          
				Pattern.compile("(.*)(寻找一下)(.*)?"),
				Pattern.compile("(.*)(查找一下)(.*)?"),
				Pattern.compile("(.*)(检索一下)(.*)?"),                          
				Pattern.compile("(.*)(搜索)(.*)?"),
				Pattern.compile("(.*)(寻找)(.*)?"),
				Pattern.compile("(.*)(查找)(.*)?"),
				Pattern.compile("(.*)(检索)(.*)?"),
				Pattern.compile("(.*)(百度查一下)(.*)?"),                          
				Pattern.compile("(.*)(百度搜一下)(.*)?"),
				Pattern.compile("(.*)(百度一下)(.*)?"),
				Pattern.compile("(.*)(百度搜)(.*)?"),
				Pattern.compile("(.*)(百度)(.*)?"),
				Pattern.compile("(.*)(谷歌查一下)(.*)?"),                          
				Pattern.compile("(.*)(谷歌搜一下)(.*)?"),
				Pattern.compile("(.*)(谷歌一下)(.*)?"),
				Pattern.compile("(.*)(谷歌搜)(.*)?")
		};
		for(Pattern pattern:sentencePattern) {
			Matcher matcher = pattern.matcher(sentence);
			if (matcher.matches()) {
				// Group 3 is the text after the trigger phrase; whatever came before it in group 1
				// is dropped.
				String query1 = matcher.group(3);
				sendNewRecognizeMode(0,  this);
				sendAnswerSession(getString(R.string.search_title)+query1);
				openSearch(query1);
				return true;
			}
		}

		// No trigger phrase matched, so the whole sentence becomes the query.
		sendNewRecognizeMode(0,  this);
        sendAnswerSession(getString(R.string.search_title) + sentence);
		openSearch(sentence);
		return true;
	}


}
