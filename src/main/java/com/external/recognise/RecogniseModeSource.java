package com.external.recognise;

/** A command that takes the next sentence heard itself (the older command set). */
public interface RecogniseModeSource {
	boolean onRecognizerEnd(String result);
}
