package com.almefen.widget.controls;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A value from 0 to 100 picked on a seek bar in a dialog (the speech speed), kept under the
 * preference's key. Like MListPreference, a click can be suppressed once.
 */
public class SeekBarPreference extends DialogPreference {
	private static final int DEFAULT_VALUE = 50;
	private boolean suppressClick = false;
	private SeekBar seekBar;
	private int value;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setSuppressClick(boolean value) {
		this.suppressClick = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		value = restoreValue ? getPersistedInt(DEFAULT_VALUE) : DEFAULT_VALUE;
	}

	@Override
	protected View onCreateDialogView() {
		seekBar = new SeekBar(getContext());
		seekBar.setMax(100);
		seekBar.setProgress(value);
		return seekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			int picked = seekBar.getProgress();
			if (callChangeListener(picked)) {
				value = picked;
				persistInt(picked);
			}
		}
	}

	@Override
	protected void onClick() {
		if (!suppressClick)
			super.onClick();
		else
			suppressClick = false;
	}
}
