/*
 * Voice command that shows a web API result, either by opening WebActivity or by sending a
 * WebApiWidget into the session, depending on a preference.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.external.recognise.RecogniseFlags;
import com.almefen.assistant.main.WebActivity;
import com.almefen.widget.WebApiWidget;

public class CommandWebApi extends VoiceCommand{
	public CommandWebApi(int index, Handler mainHandler, Context context,
			CommandArgs commandInfo) {
		super(index, mainHandler, context, commandInfo);
	}

	@Override
	public VoiceCommand excute() {
		String widget = getPrefString("PKEY_CHOOSE_WIDGET_SHOW", "1");
		// The preference defaults to "1", so the widget path is taken unless it is set to "0".
		// Argument 1 is the URL, and argument 2 is the text passed as EKEY_NEED_TALK or spoken as
		// the answer.
		if (widget.equals("0")) {
			getHandler().sendEmptyMessage(14);
			Intent webApi = new Intent(getContext(), WebActivity.class);
			webApi.putExtra("EKEY_NEED_TALK", getCommandInfo().getParam(2));
			webApi.putExtra("EKEY_OPEN_URL", getCommandInfo().getParam(1));
			startActivity(webApi);
		}else {
			sendAnswerSession(getCommandInfo().getParam(2),false);
			sendSession(new WebApiWidget(getContext(), this, getCommandInfo()));
		}
		// The flag is cleared on both paths before returning null.
		RecogniseFlags.active = false;
		return null;
	}

}
