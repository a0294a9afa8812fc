package com.almefen.assistant.wakeup;

/**
 * One wake-up mode offered: its name, what it does, and whether it is the one picked.
 */
public class WakeUpItem {
	private String title;
	private String description;
	private boolean checked;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
