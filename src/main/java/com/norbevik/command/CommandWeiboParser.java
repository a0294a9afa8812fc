/*
 * Classifies a spoken request about posting to or switching accounts on social sites. The Matcher
 * constructor registers nine pattern groups in a fixed order. parser() scans them in that order
 * and, on the first full match, adds two numeric arguments taken from the row of mTypes at that
 * group's position. The raw text is always attached as rawText.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandWeiboParser extends AbstractCommandParser {
	private String mArg = "";
	/**
	 * Each row lines up with one group in mCommandParse, by its position in the order the
	 * constructor adds them, and supplies two arguments. For example, row 1 is {1,0} for the Sina
	 * send group and row 4 is {0,0} for the generic send group.
	 */
	private int[][] mTypes = {
			{0,2}, {1,0}, {3,0}, {2,0},
			{0,0}, {1,1}, {3,1}, {2,1}, {0,1}
    };

	/**
	 * Position of the group being tested. parser() resets it to 0 on every call, so repeated calls
	 * give the same result.
	 */
	int index = 0;
	
	private ArrayList<Pattern[]> mCommandParse;

	private Pattern[] match_screenShot_pattern = {
		Pattern.compile("(.*)(发送截图到微博)(.*)?"),
	};
	private Pattern[] match_sendSinaWeibo_pattern = {
			Pattern.compile("(.*)(发新浪微博)(.*)?"),
			Pattern.compile("(.*)(写新浪微博)(.*)?"),
			Pattern.compile("(.*)(发送新浪微博)(.*)?"),
			Pattern.compile("(.*)(分享到新浪微博)(.*)?"),
	};
	private Pattern[] match_sendQQWeibo_pattern = {
			Pattern.compile("(.*)(发腾讯微博)(.*)?"),
			Pattern.compile("(.*)(写腾讯微博)(.*)?"),
			Pattern.compile("(.*)(发送腾讯微博)(.*)?"),
			Pattern.compile("(.*)(分享到腾讯微博)(.*)?"),
	};
	private Pattern[] match_sendRenRen_pattern = {
			Pattern.compile("(.*)(分享到人人网)(.*)?"),
			Pattern.compile("(.*)(发到人人网)(.*)?"),
			Pattern.compile("(.*)(写到人人网)(.*)?"),
	};
	private Pattern[] match_sendWeibo_pattern = {
			Pattern.compile("(.*)(发)(.*)(微博|微薄)(.*)?"),
			Pattern.compile("(.*)(写)(.*)(微博|微薄)(.*)?"),
			Pattern.compile("(.*)(发送微博|发送微薄)(.*)?"),
			Pattern.compile("(.*)(分享到微博)(.*)?"),
	};

	private Pattern[] match_SwitchSinaWeibo_pattern = {
			Pattern.compile("(.*)(换新浪微博帐号|换新浪微博账号)(.*)?"),
			Pattern.compile("(.*)(换个新浪微博帐号|换个新浪微博账号)(.*)?"),
			Pattern.compile("(.*)(切换新浪微博帐号|切换新浪为博账号)(.*)?"),
	};
	private Pattern[] match_SwitchQQWeibo_pattern = {
			Pattern.compile("(.*)(换腾讯微博帐号|换腾讯微博账号)(.*)?"),
			Pattern.compile("(.*)(换个腾讯微博帐号|换个腾讯微博账号)(.*)?"),
			Pattern.compile("(.*)(切换腾讯微博帐号|切换腾讯为博账号)(.*)?"),
	};
	
	private Pattern[] match_SwitchRenRen_pattern = {
			Pattern.compile("(.*)(换人人网帐号)(.*)?"),
			Pattern.compile("(.*)(换个人人网账号)(.*)?"),
			Pattern.compile("(.*)(切换人人网账号)(.*)?"),
	};

	private Pattern[] match_Switch_pattern = {
			Pattern.compile("(.*)(换微博帐号|换微博账号)(.*)?"),
			Pattern.compile("(.*)(换个微博帐号|换个微博账号)(.*)?"),
			Pattern.compile("(.*)(切换微博帐号|切换为博账号)(.*)?"),
	};

	/**
	 * This constructor leaves mCommandParse empty, so parser() returns only the name and raw text
	 * with no type arguments.
	 */
	public CommandWeiboParser(String commandString) {
		super("CommandWeibo", commandString);
		mCommandParse = new ArrayList<Pattern[]>();
		mArg = commandString;
	}

	public CommandWeiboParser(Matcher matcher) {
		super("CommandWeibo", matcher);
		mArg = matcher.group();
		mCommandParse = new ArrayList<Pattern[]>();
		mCommandParse.add(match_screenShot_pattern);
		mCommandParse.add(match_sendSinaWeibo_pattern);
		mCommandParse.add(match_sendQQWeibo_pattern);
		mCommandParse.add(match_sendRenRen_pattern);
		mCommandParse.add(match_sendWeibo_pattern);
		mCommandParse.add(match_SwitchSinaWeibo_pattern);
		mCommandParse.add(match_SwitchQQWeibo_pattern);
		mCommandParse.add(match_SwitchRenRen_pattern);
		mCommandParse.add(match_Switch_pattern);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes the input stream as
	 * well, so callers must not use it afterwards.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		while (true) {
			int len = inStream.read(buffer);
			if (len == -1) {
				break;
			}
			outStream.write(buffer, 0, len);
		}

		outStream.close();
		inStream.close();
		return outStream.toByteArray();

	}


	@Override
	public CommandArguments parser() {
		CommandArguments commandArguments = new CommandArguments();
		commandArguments.commandName = "CommandWeibo";
		commandArguments.rawText = mArg;
		index = 0;
		
		// The site-specific groups come before the generic send group. So "发新浪微博" stops at group 1
		// and gets "1","0", even though the generic pattern (发…微博) would also match it.
		for(Pattern[] patterns : mCommandParse){
			for(Pattern pattern : patterns){
				Matcher m = pattern.matcher(mArg);
				if (m.matches()) {
					commandArguments.addArgument(String.valueOf(mTypes[index][0]));
					commandArguments.addArgument(String.valueOf(mTypes[index][1]));
					return commandArguments;
				}
			}
			// index advances only after a whole group fails, keeping it equal to the group's
			// position in the list.
			index++;
		}
		
		// When nothing matches, the result still goes out with its name and raw text but no type
		// arguments; it is not null.
		return commandArguments;
	}

}
