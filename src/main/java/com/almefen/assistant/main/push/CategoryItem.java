package com.almefen.assistant.main.push;

/**
 * A message pushed on a channel (contentId): its id there, its type (what opening it does, see
 * service.AssistantReceiver), its title, its text (value) and its address (uri).
 */
public class CategoryItem {
	private int id;
	private int type;
	private String contentId = "";
	private String title = "";
	private String value = "";
	private String uri = "";

	/** Reads a line of the push server's messages: id TAB type TAB title TAB value TAB uri. */
	static CategoryItem parse(String contentId, String line) {
		String[] parts = line.split("\t", -1);
		CategoryItem item = new CategoryItem();
		item.contentId = contentId;
		item.id = Integer.parseInt(parts[0].trim());
		item.type = Integer.parseInt(parts[1].trim());
		item.title = parts.length > 2 ? parts[2] : "";
		item.value = parts.length > 3 ? parts[3] : "";
		item.uri = parts.length > 4 ? parts[4] : "";
		return item;
	}

	String toLine() {
		return id + "\t" + type + "\t" + flat(title) + "\t" + flat(value) + "\t" + flat(uri);
	}

	private static String flat(String text) {
		return text == null ? "" : text.replaceAll("[\t\r\n]", " ");
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
