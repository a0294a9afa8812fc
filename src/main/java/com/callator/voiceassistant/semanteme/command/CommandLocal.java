/*
 * Reports the current location: execute starts a Locate whose completion goes to a
 * LocateCompleteForLocal holding this command, and returns null before the location arrives.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.callator.base.inf.parse.IVoiceCommand;
import com.callator.voiceassistant.map.locate.Locate;

import java.text.DecimalFormat;

public class CommandLocal extends AbstractVoiceCommand {

	public CommandLocal(Context context, CommandArguments commandInfo) {
		super(context, commandInfo,"CommandLocal");

	}

	@Override
	public IVoiceCommand execute() {
		Locate tLocate = new Locate(mContext);
		tLocate.setLocateComplete(new LocateCompleteForLocal(this));
		tLocate.startLcate();
		return null;
	}

	/**
	 * Pattern "0" formats with no decimal places, so 3.6 gives "4".
	 */
	final String fomateString(float abc) {
		DecimalFormat tdf = new DecimalFormat();
		tdf.applyPattern("0");
		return tdf.format(abc);
	}


}
