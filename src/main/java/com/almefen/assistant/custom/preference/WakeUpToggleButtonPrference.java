/*
 * Shows a non-selectable row with a checkbox for the wake-up flag stored under
 * "isWakeUpReversaOpen", and keeps AssistantService in step with that flag. Each bind reads the
 * flag (default false), shows it, and passes it to applyWakeUpState, which starts the service with
 * an EKEY_SERVICE_ID extra and writes the flag back. A WakeUpCheckListener is attached last.
 */
package com.almefen.assistant.custom.preference;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.AssistantService;

public class WakeUpToggleButtonPrference extends Preference implements
		View.OnClickListener {
	private Context context;

	private boolean checked;
	private CheckBox checkBox;
	private WakeUpClickListener clickListener;
	private BaseContext baseContext;

	public WakeUpToggleButtonPrference(Context context) {
		super(context);
		this.setSelectable(false);
		this.context = context;
	}

	public WakeUpToggleButtonPrference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSelectable(false);
		this.context = context;
	}

	// Sends service id 4 (enabled) or 5 (disabled) to the service and stores the state
	final void applyWakeUpState(boolean checked) {
		// baseContext must already exist, so this is usable only once onBindView has run.
		if (checked) {
			Intent intent = new Intent(context, AssistantService.class);
			intent.putExtra("EKEY_SERVICE_ID", 4);
			context.startService(intent);
			baseContext.setPrefBoolean("isWakeUpReversaOpen", checked);
		} else {
			Intent intent = new Intent(context, AssistantService.class);
			intent.putExtra("EKEY_SERVICE_ID", 5);
			context.startService(intent);
			baseContext.setPrefBoolean("isWakeUpReversaOpen", checked);
		}

	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		baseContext = new BaseContext(context);
		checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
		checkBox.setOnClickListener(this);
		checked = baseContext.getPrefBoolean("isWakeUpReversaOpen", false);
		checkBox.setChecked(checked);
		// Every bind re-sends the stored state, so AssistantService receives a new start intent
		// each time the row is redrawn.
		applyWakeUpState(checked);

		// Attached after the restore, so setChecked and the initial applyWakeUpState do not
		// trigger it.
		checkBox.setOnCheckedChangeListener(new WakeUpCheckListener(this));

	}

	public interface WakeUpClickListener {

	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {

		}
	}
}
