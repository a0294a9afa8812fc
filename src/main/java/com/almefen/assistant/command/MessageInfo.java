/*
 * Carries one message's metadata plus a string argument list that is created on the first addArg.
 * getArg returns null when no argument was added or the index is past the end, and new instances
 * start with type 0, the chat type.
 */
package com.almefen.assistant.command;

import java.util.ArrayList;

public class MessageInfo {
	public static final int INFO_TYPE_CHAT = 0;
	public static final int INFO_TYPE_COMMAND = 1;
	public int _cacheMode;
	public String _commandName;
	public String _summary;
	public String _url;
	public int _typeId;
	public int _sessionId;
	private ArrayList args;
	public void addArg(String arg)
	  {
	    if (this.args == null)
	      this.args = new ArrayList();
	    this.args.add(arg);
	  }
	
	  public String getArg(int index)
	  {
	    if ((this.args != null) && (this.args.size() > index))
	      return (String)this.args.get(index);
	    return null;
	  }

	public MessageInfo() {
		this._typeId = 0;
	}

	@Override
	public String toString() {
		return _summary;
	}
}
