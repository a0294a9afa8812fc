/*
 * Runs a voice image search. The keyword comes from the command arguments, or else from the user's
 * spoken reply after a prompt. startWidget opens the image search URL directly in WebActivity or
 * through a WebSearchWidget session, depending on a stored preference.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.external.recognise.RecogniseModeSource;
import com.almefen.assistant.main.WebActivity;
import com.almefen.widget.WebSearchWidget;

import java.util.regex.Matcher;

public class CommandSearchImage extends VoiceCommand implements RecogniseModeSource {

	/**
	 * Starts empty so that a null argument still reaches the ask-again case in excute.
	 */
	private String inSearch = "";

	public CommandSearchImage(int id, Handler h, Context c, String init) {
		super("CommandSearchImage", id, h, c);
	}

	public CommandSearchImage(int id, Handler h, Context c, CommandArgs args) {
		super(id, h, c, args);
		if (args.getArg(0) != null){
			inSearch = args.getArg(0);
		}
	}

	public CommandSearchImage(int id, Handler h, Context c, Matcher m) {
		super("CommandSearchImage", id, h, c);
	}
	
	@Override
	public VoiceCommand excute() {
		super.excute();
		
		if (inSearch.equals("")) {
			sendAnswerSession("您要看什么的图片呢？");
			sendNewRecognizeMode(1,  this);
			sendStartRecognizeFlagSession();
		} else {
			sendRunnable(new Runnable() {
				
				@Override
				public void run() {
					startWidget();
				}
			});
		}
		return null;
	}
	
	@Override
	public boolean onRecognizerEnd(String result) {
		sendNewRecognizeMode(0, this);
			// Keeps only the text before the first 的, so 猫的图片 becomes 猫; a reply without 的 is used
			// whole.
			inSearch = result.split("的")[0];
			sendRunnable(new  Runnable() {   
			@Override
			public void run() {
				startWidget();
			}});
		return true;
	}

	public void startWidget(){
		String isChooseWidget = getPrefString("PKEY_CHOOSE_WIDGET_SHOW", "1");

		if(isChooseWidget.equals("0")) {
			// 不要控件，直接就打开搜索
			getHandler().sendEmptyMessage(14);
			Intent in = new Intent(getContext(),WebActivity.class);
			in.putExtra("EKEY_OPEN_URL", getDefSearchImageUrl(inSearch));
			startActivity(in);
		} else {
			sendSession(new WebSearchWidget(getContext(), this, getDefSearchImageUrl(inSearch), "图片搜索"));
		}
		
		// Sent on both paths, after the search page has been opened or its session posted.
		sendAnswerSession("给您找到"+inSearch+"的图片啦", false);
	}
	
}
