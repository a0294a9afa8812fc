/*
 * Controls text-to-speech: play a string, stop, release with destroy, and report init, start, end
 * and error to a set listener.
 */
package com.callator.base.inf;

public interface ITTSController {
	public void setListener(ITTSStateListener listener);

	public void play(String str);

	public void stop();

	public void destroy();

	public interface ITTSStateListener {
		public void onEnd();
		public void onInit();
		public void onStart();
		public void onError();
	}
}
