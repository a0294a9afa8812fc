package com.callator.external.recognise.ui;

/** Drives an animated view's frames. */
public interface ButtonAnimator {
	void start();

	void stop();

	boolean isRunning();
}
