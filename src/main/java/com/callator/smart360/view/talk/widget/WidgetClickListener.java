/*
 * Opens a single- or multiple-choice selection screen when a form widget is tapped, then writes
 * the chosen result back into the form. onClick remembers the tapped view and registers this
 * object as the selected activity's callback. It passes the option string and the component and
 * widget ids read from the view's tags. The activity later calls onSelected or onMultipleSelected
 * with those ids, which update the text inside the remembered view and set the widget value found
 * through the FormMethod lookups.
 */
package com.callator.smart360.view.talk.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callator.smart360.model.db4o.Pattern;
import com.callator.smart360.view.talk.MultipleSelectWidgetActivity;
import com.callator.smart360.view.talk.SingleSelectWidgetActivity;
import com.almefen.assistant.main.R;

class WidgetClickListener extends FormMethod implements View.OnClickListener,
		SingleSelectWidgetActivity.OnSelected, MultipleSelectWidgetActivity.OnMultipleSelected {

	/**
	 * Option string handed to the selection activity as the "buttons" extra.
	 */
	private String mContent = "";

	private boolean isSingle = true;

	private FormManager mManager;

	private Context mContext;

	/**
	 * The tapped view is kept for the callbacks, so onClick must run before either callback or
	 * this is still null.
	 */
	private View mView;

	public WidgetClickListener(String content, boolean isSingle,
			FormManager manager) {
		super(manager);
		this.mContent = content;
		this.isSingle = isSingle;
		mManager = manager;
		mContext = manager.getContext();
	}

	@Override
	public void onClick(View v) {
		mView = v;
		Intent intent;
		if (isSingle) {
			intent = new Intent(mContext, SingleSelectWidgetActivity.class);
			// Registers this listener with the activity class before starting it so the result can
			// come back here.
			SingleSelectWidgetActivity.setOnSelected(this);
		} else {
			intent = new Intent(mContext, MultipleSelectWidgetActivity.class);
			MultipleSelectWidgetActivity.setOnSelected(this);
		}
		intent.putExtra("buttons", mContent);
		// Both tags must be set on the view and hold integer text, otherwise this line throws.
		int componentId = Integer.parseInt(v.getTag(R.id.tag_component_id)
				.toString());
		int widgetId = Integer.parseInt(v.getTag(R.id.tag_widget_id)
				.toString());
		intent.putExtra("componentId", componentId);
		intent.putExtra("widgetId", widgetId);
		mContext.startActivity(intent);
	}

	@Override
	public void onSelected(int componentId, int widgetId, String result) {
		TextView text = (TextView) mView.findViewById(R.id.widget_select_text);
		// A null or empty result leaves the shown text as it was, but it is still written as the
		// widget value below.
		if(null != result && !result.equals("")){
			text.setText(result);
		}
		// The value is only written when the lookup finds an entry for this widget.
		if (getValueByName(getPackageDataById(componentId),
				(Pattern.WidgetContent) getPatternDataById(componentId).getWidgetContent().get(widgetId)) != null) {
			getValueByName(getPackageDataById(componentId),
					(Pattern.WidgetContent) getPatternDataById(componentId).getWidgetContent().get(widgetId))
					.setWidgetValue(result);
		}
	}

	@Override
	public void onMultipleSelected(int componentId, int widgetId,
			String result) {
		TextView text = (TextView) mView.findViewById(R.id.widget_select_text);
		if(null != result && !result.equals("")){
			// Multiple choices arrive joined by "#@" and are shown comma-separated, so "a#@b"
			// appears as "a,b", while the stored value keeps "#@".
			text.setText(result.replace("#@", ","));
		}
		if (getValueByName(getPackageDataById(componentId),
				(Pattern.WidgetContent) getPatternDataById(componentId).getWidgetContent().get(widgetId)) != null) {
			getValueByName(getPackageDataById(componentId),
					(Pattern.WidgetContent) getPatternDataById(componentId).getWidgetContent().get(widgetId))
					.setWidgetValue(result);
		}
	}
}
