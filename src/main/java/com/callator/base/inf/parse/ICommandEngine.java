/*
 * Takes recognised text for command handling, either alone or with two boolean flags, and is given
 * the communicator that sends results to widgets.
 */
package com.callator.base.inf.parse;

import com.callator.base.inf.IUnionSensitive;

public interface ICommandEngine extends IUnionSensitive {

	public void handleText(String text, boolean isYuJu,
			boolean isBendiTuiJian);

	public void handleText(String text);

	public void setCommandWidgetComminicator(ICommandWidgetComminicator list);

}
