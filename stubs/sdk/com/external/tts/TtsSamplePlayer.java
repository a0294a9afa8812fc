package com.external.tts;

import android.content.Context;

/**
 * Stand-in for the outside TTS library's sample player (the voice preview of a local TTS engine);
 * no local engine is installed, so it has nothing to play.
 */
public class TtsSamplePlayer {

	public TtsSamplePlayer(Context context) {
	}
}
