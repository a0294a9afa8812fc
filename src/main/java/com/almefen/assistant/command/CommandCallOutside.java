/*
 * Dials directly from a command argument. An all-digit argument is called as given, and a name is
 * resolved to its single stored number. Anything unresolved falls back to gotoMain.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.almefen.assistant.contact.CallLogLookup;
import com.almefen.common.util.ContactStore;

import java.util.regex.Pattern;

public class CommandCallOutside extends CommandOutSide {

	private String nameOrNumber;

	public CommandCallOutside(int id, Handler handler, Context context,CommandArgs commandInfo) {

		super(id, handler, context, commandInfo);
		this.nameOrNumber = commandInfo.getArg(0);
	}

	/**
	 * Starts an ACTION_CALL activity for a tel: URI; FLAG_ACTIVITY_NEW_TASK lets it start from a
	 * Context that is not an activity.
	 */
	private void placeCall(String number) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.getContext().startActivity(intent);
	}

	private Pattern digitPattern = Pattern.compile("\\d+");

	@Override
	public VoiceCommand excute() {
		String contact = null;
		// matches() requires the whole string to be digits, so input like "138-0000" or "+86…"
		// goes through name lookup instead.
		if (nameOrNumber != null && digitPattern.matcher(nameOrNumber).matches()) {
			placeCall(nameOrNumber);
		} else {
			if (nameOrNumber != null) {
				CallLogLookup lookup = new CallLogLookup(
						this.getContext());
				contact = lookup.findName(this.nameOrNumber);
				if (!contact.equals("")) {
					// A contact with several numbers is not dialed here; the empty result sends
					// the user to gotoMain.
					if (!CallLogLookup.hasMultipleNumbers(contact)) {
						contact = (String) ContactStore.getContactMap().get(contact);
					} else {
						contact = "";
					}
				}
			}

			if (contact == null || "".equals(contact)) {
				gotoMain();
			} else {
				placeCall(contact);
			}
		}
		return null;
	}

}
