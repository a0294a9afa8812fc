package com.almefen.assistant.sms;

import java.io.Serializable;

/**
 * A message received, as the popup shows it: its id in the phone's messages, the sender's number
 * and contact name (null when the number is no contact's), the text and the time it came
 * (milliseconds, as text).
 */
public class SmsMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int id;
	private final String number;
	private final String contactName;
	private final String body;
	private final String time;

	public SmsMessage(int id, String number, String contactName, String body, String time) {
		this.id = id;
		this.number = number;
		this.contactName = contactName;
		this.body = body;
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getContactName() {
		return contactName;
	}

	public String getBody() {
		return body;
	}

	public String getTime() {
		return time;
	}

	@Override
	public String toString() {
		return number + ": " + body;
	}
}
