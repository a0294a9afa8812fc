package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.content.Intent;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.ui.widget.WidgetMediaPlayer;

/**
 * Music or video asked for from the service: media plays in the main screen's player, so the
 * sentence is handed to the main screen (as a wake-up hand-over), which runs CommandPlayMedia.
 * mMediaPlayer is a player started without the screen, which the main screen takes over when it
 * resumes.
 */
public class CommandPlayMediaExternal extends AbstractVoiceCommandExternal {

	public static WidgetMediaPlayer mMediaPlayer;

	private String mText;

	public CommandPlayMediaExternal(Context context, CommandArguments args) {
		super(context);
		mText = args.text;
	}

	@Override
	public IVoiceCommand execute() {
		new BaseContext(mContext).setPrefBoolean("EKEY_IS_FROM_WAKEUP_OVER", true);
		Intent intent = new Intent();
		intent.setClassName(mContext, "com.almefen.assistant.main.AssistantMainActivity");
		intent.putExtra("EKEY_IS_FROM_WAKEUP_OVER", true);
		intent.putExtra("value", mText);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mContext.startActivity(intent);
		return null;
	}
}
