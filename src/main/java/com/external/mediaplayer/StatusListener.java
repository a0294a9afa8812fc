package com.external.mediaplayer;

/** Hears a player's state changes. */
public interface StatusListener {
	void onStarted();

	void onPaused();

	void onReleased();
}
