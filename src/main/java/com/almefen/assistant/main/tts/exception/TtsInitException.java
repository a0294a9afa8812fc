package com.almefen.assistant.main.tts.exception;

/**
 * 语音合成引擎加载失败
 */
public class TtsInitException extends Exception {

	public TtsInitException(String message) {
		super(message);
	}
}
