/*
 * Shows a non-selectable preference row whose checkbox reflects a stored weather flag, which is
 * read again each time the row's view is bound. The flag comes from BaseContext's preference store
 * and defaults to false. A WeatherCheckListener built with this preference is attached only after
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

public class WeatherButtonPrference extends Preference implements
		View.OnClickListener {
	Context context;

	private boolean checked;
	private CheckBox checkBox;
	private WeatherClickListener clickListener;
	BaseContext baseContext;
	RemindDao settingsStore;
	AlarmClockSetting helper;

	public WeatherButtonPrference(Context context) {
		super(context);
		// The row ignores taps; changes come only through the checkbox.
		this.setSelectable(false);
		this.context = context;
		helper = new AlarmClockSetting();
	}

	public WeatherButtonPrference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSelectable(false);
		this.context = context;
		helper = new AlarmClockSetting();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// Recreated on each bind, so baseContext is available only after the view has been bound
		// once.
		baseContext = new BaseContext(context);
		checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
		checkBox.setOnClickListener(this);
		checked = baseContext.getPrefBoolean(
				"PKEY_SET_WEATHERBUTTON_ISCHECKED_KEY", false);
		checkBox.setChecked(checked);
		// Registered after setChecked, so showing the stored value does not fire this listener.
		checkBox.setOnCheckedChangeListener(new WeatherCheckListener(this));

	}

	public interface WeatherClickListener {

	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {

		}
	}
}
