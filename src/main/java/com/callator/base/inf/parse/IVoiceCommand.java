package com.callator.base.inf.parse;

import com.callator.base.inf.BasicServiceUnion;

/**
 * One command: it talks to the screen through the communicator and the union, and execute()
 * returns the command to run next, or null when it is done.
 */
public interface IVoiceCommand {

	public IVoiceCommand execute();

	public void setCommandWidgetComminicator(ICommandWidgetComminicator comminicator);

	public void setUnion(BasicServiceUnion union);
}
