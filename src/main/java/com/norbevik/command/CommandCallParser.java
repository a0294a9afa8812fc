package com.norbevik.command;

import com.base.command.CommandArguments;
import com.base.util.TextNormalizer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 打电话: argument 0 is whom to call, a contact's name or a number (spoken digits become digits:
 * "打给幺三八零零" gives "13800"); empty when the sentence names nobody.
 */
public class CommandCallParser extends AbstractCommandParser {

	private static final Pattern NUMBER = Pattern.compile("[0-9零一二三四五六七八九幺两〇 -]+");

	private String mContact;

	public CommandCallParser(Matcher matcher) {
		super("CommandCall", matcher);
		// Every call pattern holds the callee in group 3.
		String contact = matcher.group(3);
		contact = contact == null ? "" : contact.replaceAll("[。，,？?！!]", "").trim();
		if (contact.startsWith("给")) {
			contact = contact.substring(1);
		}
		if (NUMBER.matcher(contact).matches()) {
			contact = TextNormalizer.normalizeText(contact).replaceAll("[ -]", "");
		}
		mContact = contact;
	}

	@Override
	public CommandArguments parser() {
		CommandArguments args = new CommandArguments();
		args.commandName = getCommandName();
		args.addArgument(mContact);
		return args;
	}
}
