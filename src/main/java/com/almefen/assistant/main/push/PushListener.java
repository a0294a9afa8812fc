package com.almefen.assistant.main.push;

/**
 * A task the push service runs at each round of its polling.
 */
public interface PushListener {
	void onTick(long now);
}
