/*
 * Builds the list of candidate phone numbers for a recharge and shows it in a PhoneSelectSession.
 * excute turns the first argument into label|number entries. A typed number is labelled 号码, and a
 * contact name is resolved through CallLogLookup. With no input, the device's own number is used,
 * or else the last stored number.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.base.command.CommandArgs;
import com.almefen.assistant.contact.CallLogLookup;
import com.almefen.common.data.AppConfig;
import com.almefen.common.data.LocalPhoneNumber;
import com.almefen.widget.PhoneSelectSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandPhoneRecharge extends VoiceCommand {
	public static final String PKEY_MAY_BE_NUMBER_OF_PHONE = "PKEY_MAY_BE_NUMBER_OF_PHONE";
	private String phoneInput;
	private String numbers;
	private Pattern digitPattern = Pattern.compile("\\d+");
	private String source;
	/**
	 * Field initialisers run after the super constructor, so getContext() here returns whatever
	 * VoiceCommand's constructor has set by then.
	 */
	private CallLogLookup contacts = new CallLogLookup(
			getContext());

	public CommandPhoneRecharge(int sessionId, Handler handler,
			Context mContext, CommandArgs ci) {
		super(sessionId, handler, mContext, ci);
		this.phoneInput = ci.getArg(0);
		this.source = ci.getArg(1);
	}

	public CommandPhoneRecharge(String commandContent, int sessionId,
			Handler handler, Context mContext, String text) {
		super(CommandPhoneRecharge.class.getSimpleName(), sessionId, handler,
				mContext);
	}

	public CommandPhoneRecharge(String commandContent, int sessionId,
			Handler handler, Context mContext, Matcher m) {
		super(CommandPhoneRecharge.class.getSimpleName(), sessionId, handler,
				mContext);
	}

	public CommandPhoneRecharge(String commandContent, int sessionId,
			Matcher m, Handler handler, Context mContext, boolean langType) {
		super(CommandPhoneRecharge.class.getSimpleName(), sessionId, m,
				handler, mContext, langType);

	}

	@Override
	public VoiceCommand excute() {
		if (phoneInput != null && !"".equals(phoneInput)) {
			String trimmed = phoneInput.replaceAll(" ", "");
			// Spaces are removed only for the digit test, so "138 0000 1111" counts as a number
			// but is passed on with its spaces.
			boolean isDigit = digitPattern.matcher(trimmed).matches();
			if (!isDigit) {
				if (contacts.hasMultipleNumbers(phoneInput)) {
					numbers = contacts.getNumbers(phoneInput);
					// For a contact with numbers A and B this builds "name|A,name|B,", with a
					// comma after every entry.
					String[] ns = numbers.split(",");
					String tmp = "";
					for (int i = 0; i < ns.length; i++) {
						tmp += phoneInput + "|" + ns[i] + ",";
					}
					numbers = tmp;
				} else {
					numbers = contacts.getNumbers(phoneInput);
					// When no number is found, numbers stays empty and the user gets both a spoken
					// answer and a toast, yet the select session is still shown.
					if (numbers == null || "".equals(numbers)) {
						numbers = "";
						String tmp = "通讯录中没有找到" + phoneInput + "的号码，请您重新选择或者直接输入。";
						this.sendAnswerSession(tmp, false);
						Toast.makeText(getContext(), tmp, Toast.LENGTH_LONG).show();
					} else {
						numbers = phoneInput + "|" + numbers;
					}
				}
			} else {
				numbers = "号码|" + phoneInput;
			}
		} else {
			numbers = new LocalPhoneNumber(getContext()).getNumber();
			// If the device number is null or empty, the value stored under
			// PKEY_MAY_BE_NUMBER_OF_PHONE is used, defaulting to empty, so the entry may be just
			// "上次使用|".
			if ("".equals(numbers) || numbers == null) {
				numbers = new AppConfig(getContext()).getPrefString(
						PKEY_MAY_BE_NUMBER_OF_PHONE, "");
				numbers = "上次使用" + "|" + numbers;
			} else {
				numbers = "本机号码" + "|" + numbers;
			}
		}
		// The boolean tells the session that no input was given, and source is the command's
		// second argument.
		PhoneSelectSession phonePlateSession = new PhoneSelectSession(this,
				getContext(), numbers, phoneInput == null || "".equals(phoneInput),
				source);
		phonePlateSession._isDelateInNextSession = true;
		sendSession(phonePlateSession);
		return null;
	}
}
