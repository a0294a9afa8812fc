/*
 * Builds a CommandPhoneRecharge command whose arguments are the matched content and a top-up
 * amount. The Matcher constructor normalizes the whole sentence, cleans group 3 as the content,
 * and pulls the amount from the first amount pattern that matches. parser() always adds an amount
 * argument, falling back to "0".
 */
package com.norbevik.command;

import com.base.command.CommandArguments;
import com.base.log.ExceptionLogger;
import com.base.util.TextNormalizer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Title: 手机充值 <br>
 */
public class CommandPhoneRechargeParser extends AbstractCommandParser {
	private String mRecContent;
	private String mCommandName;
	private String mMoney;
	private String mSourceString;
	Pattern[] patterns;
	public CommandPhoneRechargeParser(String matchedText) {
		super("CommandPhoneRecharge", matchedText);
		mCommandName = "CommandPhoneRecharge";
		patterns = new Pattern[2];
		// Amount followed by a currency word then 话费; pattern 1 covers digits directly before 话费.
		patterns[0] = Pattern.compile(".*?(\\d+)(元|员|圆|块|块钱)话费.*");
		patterns[1] = Pattern.compile(".*?(\\d+)话费.*");

	}

	public CommandPhoneRechargeParser(Matcher mat) {
		super("CommandPhoneRecharge", mat);
		mCommandName = "CommandPhoneRecharge";
		patterns = new Pattern[2];
		patterns[0] = Pattern.compile(".*?(\\d+)(元|员|圆|块|块钱)话费.*");
		patterns[1] = Pattern.compile(".*?(\\d+)话费.*");

		// Text is normalized before the amount patterns run, so they see the normalized form.
		mSourceString = mat.group();
		mSourceString = TextNormalizer.normalizeText(mSourceString);
		
		
		mRecContent = mat.group(3);
		mRecContent=mRecContent.replace("。", "");
		mRecContent=mRecContent.replace("？", "");
		
		// 从整句中提取充值金额
		for (int i = 0; i < patterns.length; i++) {
			Matcher matcher = patterns[i].matcher(mSourceString);
			if (matcher.matches()) {
				mMoney = matcher.group(1);
				break;
			}
		}
	}

	@Override
	public CommandArguments parser() {
		CommandArguments commandArgs = new CommandArguments();
		commandArgs.commandName = getCommandName();
		commandArgs.addArgument(mRecContent);
		if (mMoney != null && mMoney.equals("") == false) {
			int value = 0;
			try {
				// A digit run too long for an int throws here; it is logged and the amount becomes
				// 0.
				value = Integer.parseInt(mMoney);
			} catch (Exception e) {
				ExceptionLogger.log(e);
			}
			commandArgs.addArgument(value+"");
		} else {

			// Also the path for the String constructor, which never sets mMoney or mRecContent.
			commandArgs.addArgument( "0");
		}
		return commandArgs;
	}

}
