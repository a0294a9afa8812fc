/*
 * Handles taps on a quantity stepper's minus and plus buttons. It keeps a running count that never
 * drops below zero, shows the count in a TextView, and writes it into the form's widget value
 * through the lookups inherited from FormMethod. In add-button mode the stored value is a
 * "#@"-separated list, and only the part at addId is replaced.
 */
package com.callator.smart360.view.talk.widget;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.callator.smart360.model.db4o.Pattern;
import com.almefen.assistant.main.R;

public class QuantityClickListener extends FormMethod implements View.OnClickListener {
	private static final String TAG = "__QUANTITY_CLICK_LISTENER__";
	/**
	 * Starts from the id passed to the constructor, and is the value shown and stored after every
	 * click.
	 */
	private int mCurrentQuantity = 0;
	private TextView mText;
	private boolean isAddButton = false;
	private int componentId = 0;
	private int widgetId = 0;
	private int addId = 0;
	private FormManager mManager;

	public QuantityClickListener(FormManager manager, int id, TextView text,
			int componentId, int widgetId) {
		super(manager);
		// The id argument seeds the starting count.
		mCurrentQuantity = id;
		mText = text;
		this.componentId = componentId;
		this.widgetId = widgetId;
		this.isAddButton = false;
		mManager = manager;
	}

	public QuantityClickListener(FormManager manager, int id, TextView text,
			int componentId, int widgetId, boolean isAddButton, int addId) {
		super(manager);
		mCurrentQuantity = id;
		mText = text;
		this.componentId = componentId;
		this.widgetId = widgetId;
		this.isAddButton = isAddButton;
		this.addId = addId;
		mManager = manager;
	}

	@Override
	public void onClick(View v) {
		// A click from any other view id leaves the count unchanged, but the text and the stored
		// value are still rewritten.
		switch (v.getId()) {
		case R.id.widget_quantity_minus:
			mCurrentQuantity--;
			// Clamps at zero, so pressing minus at 0 leaves 0.
			if (mCurrentQuantity < 0) {
				mCurrentQuantity = 0;
			}
			break;
		case R.id.widget_quantity_plus:
			mCurrentQuantity++;
			break;
		}
		mText.setText(mCurrentQuantity + "");
		onQuantityChanged();
	}

	// Writes the new quantity back; for add buttons only the addId-th "#@"-separated part is replaced
	private void onQuantityChanged() {
		if (isAddButton) {
			// addId must index an existing part or the array write throws; for example, with addId
			// 1 and count 5, "1#@2#@3" becomes "1#@5#@3".
			String[] strs = getValueByName(getPackageDataById(componentId),
					(Pattern.WidgetContent) getPatternDataById(componentId).getWidgetContent().get(widgetId))
					.getWidgetValue().split("#@");
			strs[addId] = mCurrentQuantity + "";
			// Rejoins the parts with the same separator so the other positions keep their values.
			String finalStr = strs[0];
			if (strs.length > 1) {
				for (int i = 1; i < strs.length; i++) {
					finalStr = finalStr + "#@" + strs[i];
				}
			}
			Log.d(TAG, "finalStr:" + finalStr);
			getValueByName(getPackageDataById(componentId),
					(Pattern.WidgetContent) getPatternDataById(componentId).getWidgetContent().get(widgetId))
					.setWidgetValue(finalStr);
		} else {
			// In plain mode the whole stored value is replaced by the count.
			getValueByName(getPackageDataById(componentId),
					(Pattern.WidgetContent) getPatternDataById(componentId).getWidgetContent().get(widgetId))
					.setWidgetValue(mCurrentQuantity + "");
		}
	}

	
}
