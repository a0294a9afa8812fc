/*
 * Shows the widget_bar_sms layout through the base widget and adds nothing of its own: the view,
 * listener, header and animation hooks are all left empty.
 */
package com.callator.voiceassistant.ui.widget;

import android.content.Context;

import com.almefen.assistant.main.R;

import java.util.Map;

public class WidgetSmsOperation extends AbstractCustomWidget{

	public WidgetSmsOperation(Context context, Map<String, Object> params) {
		super(context, R.layout.widget_bar_sms, params);
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void setAnimation() {
		
	}

	@Override
	protected void findViewAndAddListener() {
		
	}

	@Override
	protected void initHeader() {
		
	}

}
