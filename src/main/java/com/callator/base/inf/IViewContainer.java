/*
 * Describes a container that adds and removes voice widgets, reports when it is empty, exposes its
 * Context and widget controller, and passes activity results on; through IUnionSensitive it also
 * holds a BasicServiceUnion.
 */
package com.callator.base.inf;

import android.content.Context;
import android.content.Intent;

public interface IViewContainer extends IUnionSensitive{
	
	public void pushNewWidget(IVoiceWidget wiget);
	public void removeWidget(IVoiceWidget wiget);
	public void destory();
	public boolean isEmpty();
	public Context getContext();
	public IWidgetControllor getWidgetController();
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onShowAll();
	
}
