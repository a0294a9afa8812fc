/*
 * A ListPreference whose next click can be swallowed once. setSuppressClick(true) makes the
 * following onClick skip opening the list and clear the flag, so later clicks behave normally
 * again.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class MListPreference extends ListPreference {
	private boolean suppressClick = false;

	public final void setSuppressClick(boolean value) {
		this.suppressClick = value;
	}

	public MListPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MListPreference(Context context) {
		super(context);
	}

	public MListPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		if (!suppressClick)
			super.onClick();
		else
			suppressClick = false;
	}
}
