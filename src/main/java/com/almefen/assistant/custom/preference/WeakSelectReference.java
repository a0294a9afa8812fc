/*
 * Lets the user tick days of the week in a multi-choice dialog and stores them as one '1' or '0'
 * character per day, starting with Monday; Monday plus Wednesday is stored as "1010000". The
 * selected array is reloaded from storage before each bind and before each dialog is built. Dialog
 * clicks change the array in place, and a positive close persists its encoding through the change
 * listener and refreshes the summary.
 */
package com.almefen.assistant.custom.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

public class WeakSelectReference extends DialogPreference implements
		DialogInterface.OnMultiChoiceClickListener {

	private boolean[] selected;

	/**
	 * Index 0 is Monday and index 6 is Sunday, matching the character positions in the stored
	 * string.
	 */
	private static final String[] weekdayNames = { "星期一 ", "星期二 ", "星期三 ",
			"星期四 ", "星期五 ", "星期六 ", "星期日" };

	private void loadSelection() {
		// Starts with every day off, so a missing or empty string means no days are selected; only
		// the character '1' marks a day as on.
		selected = new boolean[7];
		String selections = null;
		if (this.shouldPersist()) {
			selections = this.getPersistedString(null);
		}

		if (null != selections && !selections.equals("")) {
			int length = selections.length();
			for (int i = 0; i < length; i++) {
				if ('1' == selections.charAt(i)) {
					selected[i] = true;
				} else {
					selected[i] = false;
				}
			}
		}
	}

	private String buildSummary() {
		StringBuilder summary = new StringBuilder();

		int i;
		int length = selected.length;
		for (i = 0; i < length; i++) {
			if (selected[i]) {
				// Each name is four characters and the separator is one, so with Monday to Friday
				// ticked the summary lists four days and then "..." once it passes 15 characters.
				if (summary.length() > 15) {
					summary.append("...");
					break;
				}
				if (summary.length() != 0)
					summary.append("、");

				summary.append(weekdayNames[i]);
			}
		}
		return summary.toString();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		loadSelection();
		setSummary(buildSummary());
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which is the dialog item index, which is also the index into selected.
		selected[which] = isChecked;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// After a cancelled dialog the array may still hold its ticks, but loadSelection replaces
		// them at the next bind or dialog.
		boolean[] chosen = selected;

		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < chosen.length; i++) {
			if (chosen[i]) {
				builder.append("1");
			} else {
				builder.append("0");
			}
		}
		String value = builder.toString();

		if (positiveResult && callChangeListener(value)) {
			persistString(value);
			setSummary(buildSummary());
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		loadSelection();
		builder.setMultiChoiceItems(weekdayNames, selected, this);
	}

	public WeakSelectReference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected WeakSelectReference() {
		super(null);
	}

}
