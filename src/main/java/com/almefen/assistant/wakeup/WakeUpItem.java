package com.almefen.assistant.wakeup;

/** One wake-up mode of WakeUpActivity's list: its title, what it does, and whether it is chosen. */
class WakeUpItem {
	private String title;
	private String description;
	private boolean checked;

	String getTitle() {
		return title;
	}

	void setTitle(String title) {
		this.title = title;
	}

	String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	boolean isChecked() {
		return checked;
	}

	void setChecked(boolean checked) {
		this.checked = checked;
	}
}
