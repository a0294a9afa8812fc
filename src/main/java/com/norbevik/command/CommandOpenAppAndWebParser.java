/*
 * Captures an app or website name from regex group 3 and returns it as the only argument of a
 * CommandOpenAppAndWeb command.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

public class CommandOpenAppAndWebParser extends AbstractCommandParser {

	private String mAllText = "";

	private String mAppName;

    public CommandOpenAppAndWebParser(Matcher matcher) {
    	super("CommandOpenAppAndWeb",matcher);
    	// Both the whole match and the name have full-width 。 and ？ removed; parser() only emits
    	// the name.
    	mAllText = matcher.group();
    	mAppName = matcher.group(3);
    	mAppName=mAppName.replace("。", "");
    	mAppName=mAppName.replace("？", "");
    	
    	mAllText=mAllText.replace("。", "");
    	mAllText=mAllText.replace("？", "");
    }
    
	@Override
	public CommandArguments parser() {
		CommandArguments commandArgs = new CommandArguments();
		commandArgs.addArgument(mAppName);
		commandArgs.commandName = "CommandOpenAppAndWeb";
		return commandArgs;
	}

}
