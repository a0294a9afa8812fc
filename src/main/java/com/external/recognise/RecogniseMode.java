package com.external.recognise;

/** The recognition the main screen is to run next: the command that takes what is heard. */
public class RecogniseMode {

	public final RecogniseModeSource source;

	public RecogniseMode(RecogniseModeSource source) {
		this.source = source;
	}
}
