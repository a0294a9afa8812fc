/*
 * Lets a handler register and unregister itself with a context.
 */
package com.callator.annotationinject.receiver;

import android.content.Context;

public interface IBroadcastHandler {
	void register(Context context);

	void unRegister(Context context);
}
