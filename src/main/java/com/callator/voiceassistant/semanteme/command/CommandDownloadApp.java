/*
 * Opens a download search page for the spoken app name in a widget. The constructor removes the
 * full-width stop character from argument 0. execute encodes the name with EnCodingUtil and
 * appends it to a base address read from the online parameter commandDownloadUrl. It sends a
 * please-wait reply before opening the widget.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.EnCodingUtil;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.base.umeng.OnlineConfigurationUtil;

public class CommandDownloadApp extends AbstractVoiceCommand{
	private String mRecContent;

	public CommandDownloadApp(Context mContext, CommandArguments args) {
		super(mContext, args,"CommandDownloadApp");
		mRecContent = args.getArgument(0);
		mRecContent = mRecContent.replace("。", "");
	}

	@Override
	public IVoiceCommand execute() {
		String urlString = EnCodingUtil.getUtfString(mRecContent);
		OnlineConfigurationUtil online = new OnlineConfigurationUtil(mContext);
		String mCommandDownloadUrl = online.getOnLineParam("commandDownloadUrl");
		String lastUrl = mCommandDownloadUrl + urlString;
		sendAnswerSession("正在打开，请稍后");
		startWidgtInfo("下载", lastUrl);
		return null;
	}

}
