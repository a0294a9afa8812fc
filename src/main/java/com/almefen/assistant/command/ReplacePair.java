package com.almefen.assistant.command;

/** A text and what it is replaced with (CommandChat's XML entities). */
class ReplacePair {

	final String from;
	final String to;

	ReplacePair(String from, String to) {
		this.from = from;
		this.to = to;
	}
}
