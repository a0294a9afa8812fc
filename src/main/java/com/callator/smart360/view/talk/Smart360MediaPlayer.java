/*
 * MediaPlayer that calls an optional listener each time stop() returns normally.
 */
package com.callator.smart360.view.talk;

import android.media.MediaPlayer;

public class Smart360MediaPlayer extends MediaPlayer {
	
	private OnStopListener onStopListener;

	@Override
	public void stop() {
		super.stop();
		// Not reached if super.stop() throws.
		if(onStopListener != null) {
			onStopListener.onStop();
		}
	}
	
	public void setOnStopListener(OnStopListener onStopListener) {
		this.onStopListener = onStopListener;
	}

	public interface OnStopListener {
		void onStop();
	}
	
}
