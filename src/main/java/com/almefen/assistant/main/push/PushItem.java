package com.almefen.assistant.main.push;

/**
 * A push channel, as a line of the push server's channel list:
 * contentId TAB type TAB group TAB title.
 */
public class PushItem {
	private String contentId = "";
	private int type;
	private String group = "";
	private String title = "";

	public void parse(String line) {
		String[] parts = line.split("\t", -1);
		contentId = parts[0].trim();
		type = parts.length > 1 ? toInt(parts[1]) : 0;
		group = parts.length > 2 ? parts[2].trim() : "";
		title = parts.length > 3 ? parts[3].trim() : "";
	}

	/** The line parse reads. */
	public String toLine() {
		return contentId + "\t" + type + "\t" + group + "\t" + title;
	}

	private static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public String getContentId() {
		return contentId;
	}

	public int getType() {
		return type;
	}

	public String getGroup() {
		return group;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
