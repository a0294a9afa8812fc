/*
 * Opens an image search page in WebActivity for the subject of a spoken request. The subject is
 * the text before the first "的", the URL prefix is the online parameter "commandSearchImageUrl",
 * and the subject is UTF-8 URL-encoded onto it. With no subject, execute asks for one and installs
 * a SearchImageRecogniseEndListener; onRecognizerEnd and the second constructor extract the
 * subject and open the page directly.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.content.Intent;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.LogManager;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.almefen.assistant.main.activity.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommandSearchImage extends AbstractVoiceCommand  implements AbstractVoiceCommand.OnRecognizerEndListener{
	private Context mContext;
	private String information = "";
	private String mSearchImageUrl;
	
	public CommandSearchImage(Context context, CommandArguments args) {
		super(context, args, "CommandSearchImage");
		mContext = context;
		// Argument 0 replaces the "" default only when non-null.
		if(args.getArgument(0)!=null)
			information = args.getArgument(0);
		SearchUrl(mContext);
	}

	public CommandSearchImage(Context context, String info) {
		super(context, null,"CommandSearchImage");
		mContext = context;
		splitStr(info);
		SearchUrl(mContext);
		startWidget();
	}

	private void SearchUrl(Context context) {
		mSearchImageUrl = new OnlineConfigurationUtil(context)
				.getOnLineParam("commandSearchImageUrl");
	}
	
	final void splitStr(String url) {
		String tmp = null;
		// Only part 0 is kept: "猫的图片" gives "猫", text without "的" stays whole, and text starting
		// with "的" gives "".
		String[] str = url.split("的", -1);
		tmp = str[0];
		information = tmp;
	}

	@Override
	public IVoiceCommand execute() {
		if(information.equals("")){
			sendAnswerSession("您要看什么的图片呢？");
			startRecogniseImediatelyAfterTtsOver();
			setOnRecogniseEndListener(new SearchImageRecogniseEndListener(this));
		}else{
			startWidget();
		}
		return null;
	}

	public String getDefSearchImageUrl(String infor) {
		String url = "";
		String key = "";
		try {
			key = URLEncoder.encode(infor, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			LogManager.printStackTrace(e1, "CommandSearch", "excute");
		}
		url = mSearchImageUrl + key;
		return url;
	}

	@Override
	public void onRecognizerEnd(String text) {
		splitStr(text);
		startWidget();
	}
	
	public void startWidget(){
		Intent intent = new Intent(mContext, WebActivity.class);
		intent.putExtra("EKEY_OPEN_URL",
				getDefSearchImageUrl(information));
		mContext.startActivity(intent);
		// The confirmation is spoken after the page is launched and names the extracted subject.
		sendAnswerSession("给您找到" + information + "的图片啦", false);
	}
}
