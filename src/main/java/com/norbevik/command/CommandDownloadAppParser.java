/*
 * Produces CommandDownloadApp arguments carrying one value, which is regex group 3 with its
 * full-width periods and ASCII spaces stripped, captured in the Matcher constructor.
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

public class CommandDownloadAppParser extends AbstractCommandParser {

    /**
     * Set only by the Matcher constructor; an object built from a String leaves it null, and
     * parser() passes that null on.
     */
    private String mRecContent;
    
    public CommandDownloadAppParser(final String input) {
        super("CommandDownloadApp", input);
    }

    public CommandDownloadAppParser(Matcher matcher) {
        super("CommandDownloadApp", matcher);
        mRecContent = matcher.group(3);
        mRecContent = mRecContent.replace("。", "");
        mRecContent = mRecContent.replace(" ", "");
    }
    

	@Override
	public CommandArguments parser() {
		CommandArguments ret = new CommandArguments();
		ret.addParam(mRecContent);
		ret.commandName = "CommandDownloadApp";
		return ret;
	}

}
