package com.base.f;

import com.base.command.CommandArguments;

/**
 * Receives what an engine made of a text given to it: the command's arguments, or null when it
 * made none.
 */
public interface ChannelHandler {

	public void onDataReceived(CommandArguments args);
}
