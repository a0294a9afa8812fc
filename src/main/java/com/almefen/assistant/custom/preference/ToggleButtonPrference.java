/*
 * Wraps CheckBoxPreference, keeping the given Context and binding its view exactly as the
 * superclass does, so the checked state is shown and stored by CheckBoxPreference itself.
 */
package com.almefen.assistant.custom.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButtonPrference extends CheckBoxPreference implements
		View.OnClickListener {
	private Context context;
	private ToggleClickListener clickListener;

	public ToggleButtonPrference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ToggleButtonPrference(Context context) {
		super(context);
		this.context = context;
	}


	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	}


	public interface ToggleClickListener {

	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {

		}
	}
}
