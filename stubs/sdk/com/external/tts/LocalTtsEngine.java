package com.external.tts;

/**
 * Stand-in for the local (offline) TTS library, which can't be had: load only notes that the
 * engine was asked for; speech goes through the TTS stand-in.
 */
public class LocalTtsEngine {
	public static boolean loaded;

	public static void load(com.callator.base.common.utl.BaseContext config) {
		loaded = true;
	}
}
