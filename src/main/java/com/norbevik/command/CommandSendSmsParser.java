/*
 * Extracts an SMS recipient and message body from a recognizer match. The constructor picks them
 * from capture groups according to the group count. parser converts a recipient spoken as Chinese
 * digits into a number, then returns the body followed by the recipient.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

/**
 * 
 * description: 发送短信的详细资料 <br>
 */
public class CommandSendSmsParser extends AbstractCommandParser {

	private String mSmsContact = ""; // 接收人
	private String mSmsContent = ""; // 短信内容

	public CommandSendSmsParser(String matchedText) {
		super("CommandSendSms", matchedText);
	}

	public CommandSendSmsParser(Matcher m) {
		super("CommandSendSms", m);
		// The pattern's group count fixes the layout. With 7 groups the recipient is group 4 and
		// the body group 7; with 6 there is only a recipient; with 4 there is neither. Any other
		// count keeps the empty defaults. A group that took no part gives null, and parser checks
		// for that.
		if (m.groupCount() == 7) {
			mSmsContact = m.group(4);
			mSmsContent = m.group(7);
		} else if (m.groupCount() == 6) {
			mSmsContact = m.group(4);
			mSmsContent = "";
		} else if (m.groupCount() == 4) {
			mSmsContact = "";
			mSmsContent = "";
		}
	}

	@Override
	public CommandArguments parser() {
		// Only a number said in Chinese digits becomes digits; a name such as 张三 stays.
		if (null != mSmsContact && toNumber(mSmsContact).matches("[0-9]+")) {
			mSmsContact = toNumber(mSmsContact);
		}

		CommandArguments argu = new CommandArguments();
		argu.commandName = "CommandSendSms";
		argu.addArgument(mSmsContent);
		argu.addArgument(mSmsContact);
		return argu;
	}

	/**
	 * 
	 * description: 将语音识别中文的手机号码转换到数字号码 <br>
	 */

	public String toNumber(String cMobile) {
		// Each character is replaced separately, so 一三八零零 becomes 13800. Other characters pass
		// through unchanged.
		cMobile=cMobile.replaceAll("九", "9");
		cMobile=cMobile.replaceAll("八", "8");
		cMobile=cMobile.replaceAll("七", "7");
		cMobile=cMobile.replaceAll("六", "6");
		cMobile=cMobile.replaceAll("五", "5");
		cMobile=cMobile.replaceAll("四", "4");
		cMobile=cMobile.replaceAll("三", "3");
		cMobile=cMobile.replaceAll("二", "2");
		cMobile=cMobile.replaceAll("一", "1");
		cMobile=cMobile.replaceAll("零", "0");
		return cMobile;
	}
}
