/*
 * Shows a non-selectable preference row whose checkbox reflects a stored holiday flag, which is
 * read again each time the row's view is bound. The flag comes from BaseContext's preference store
 * and defaults to false. A HolidayCheckListener built with this preference is attached only after
 * the stored value has been shown.
 */
package com.almefen.assistant.custom.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.example.alarm.setting.AlarmClockSetting;
import com.example.core.db.RemindDao;
import com.callator.base.common.utl.BaseContext;

public class HolidayButtonPrference extends Preference implements
		View.OnClickListener {
	Context context;

	private boolean checked;
	private CheckBox checkBox;
	private HolidayClickListener clickListener;
	BaseContext baseContext;
	RemindDao settingsStore;
	AlarmClockSetting helper;

	public HolidayButtonPrference(Context context) {
		super(context);
		// The row itself ignores taps, so input reaches the preference only through the checkbox.
		this.setSelectable(false);
		this.context = context;
		helper = new AlarmClockSetting();
	}

	public HolidayButtonPrference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSelectable(false);
		this.context = context;
		helper = new AlarmClockSetting();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// baseContext is created anew on each bind, so it exists only after the first onBindView.
		baseContext = new BaseContext(context);
		checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
		checkBox.setOnClickListener(this);
		checked = baseContext.getPrefBoolean(
				"PKEY_SET_HOLIDAYBUTTON_ISCHECKED_KEY", false);
		checkBox.setChecked(checked);
		// Registered after setChecked, so restoring the stored value does not fire this listener.
		checkBox.setOnCheckedChangeListener(new HolidayCheckListener(this));

	}

	public interface HolidayClickListener {

	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {

		}
	}
}
