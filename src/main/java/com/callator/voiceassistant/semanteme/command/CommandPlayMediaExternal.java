package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.parse.IVoiceCommand;
import com.almefen.assistant.main.music.MediaInfoList;
import com.almefen.assistant.main.music.MediaUtil;
import com.callator.voiceassistant.ui.widget.WidgetMediaPlayer;

/**
 * Music or video asked for from the service, with no screen. Songs found on the phone play in a
 * player of their own, mMediaPlayer, which the main screen takes over when it resumes (a notice
 * tells what plays meanwhile). A video needs a screen: the sentence is handed to the main screen
 * (as a wake-up hand-over), which runs CommandPlayMedia. When nothing is found, the answer is
 * spoken.
 */
public class CommandPlayMediaExternal extends AbstractVoiceCommandExternal {

	public static WidgetMediaPlayer mMediaPlayer;

	private String mText;
	private CommandArguments mArgs;

	public CommandPlayMediaExternal(Context context, CommandArguments args) {
		super(context);
		mText = args.text;
		mArgs = args;
	}

	@Override
	public IVoiceCommand execute() {
		MediaUtil util = new MediaUtil(mContext);
		MediaInfoList list = PlayMediaTask.find(util, mArgs);
		if (list == null) {
			sendAnswerSession(PlayMediaTask.refusal(util, mArgs));
		} else if (list.getCurrent().isVideo) {
			new BaseContext(mContext).setPrefBoolean("EKEY_IS_FROM_WAKEUP_OVER", true);
			Intent intent = new Intent();
			intent.setClassName(mContext, "com.almefen.assistant.main.AssistantMainActivity");
			intent.putExtra("EKEY_IS_FROM_WAKEUP_OVER", true);
			intent.putExtra("value", mText);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);
		} else {
			list.keepRange(0, util.getCount());
			new Handler(Looper.getMainLooper()).post(new ExternalPlayerTask(mContext, list));
		}
		return null;
	}
}
