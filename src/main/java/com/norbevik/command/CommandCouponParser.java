/*
 * Turns a matched coupon command into CommandArguments holding two values, pulled from regex
 * groups 1 and 3 as params 0 and 1 and read back by parser().
 */
package com.norbevik.command;

import com.base.command.CommandArguments;

import java.util.regex.Matcher;

public class CommandCouponParser extends AbstractCommandParser {

    public CommandCouponParser(final String input) {
        super("CommandCoupon", input);
    }
 
    public CommandCouponParser(Matcher matcher) {
        super("CommandCoupon", matcher, false);
    }

    @Override
    protected void extractParamsByExpression(Matcher matcher) {
        super.extractParamsByExpression(matcher);
        // Group 2 is skipped, and the param order set here is the order parser() adds the values
        // to the result.
        setParams(0, matcher.group(1));
        setParams(1, matcher.group(3));
    }

    private String mCouponAdderss;
    private String mCouponName;
    
    @Override
    public CommandArguments parser() {
        // Stays null, and is returned as null, when isItselfCommand() is false.
        CommandArguments result = null;
        if (isItselfCommand()) {
        	mCouponAdderss = getParams(0);
        	mCouponName = getParams(1);
        	
            result = new CommandArguments();
            result.commandName = "CommandCoupon";
            result.addParam(mCouponAdderss);
            result.addParam(mCouponName);
        }
        return result;
    }
}
