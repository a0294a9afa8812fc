/*
 * Builds the content of a CustomAlertDialog as a scrolling RadioGroup, with one radio button per
 * item inflated from caller-supplied layouts. The first, last and middle rows use separate
 * layouts, and dividers follow the top and middle rows. Each button's id is its item index, so the
 * OnCheckedChangeListener receives the chosen index as checkedId.
 */
package com.callator.voiceassistant.ui.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.almefen.assistant.main.R;

public class RadioGroupDialog extends CustomAlertDialog {

	private String[] mItems;
	private int mSelectedWhich;
	private int mLayoutRadioGroup;
	private int mLayoutButtonTop;
	private int mLayoutButtonMiddle;
	private int mLayoutButtonBottom;
	private RadioGroup.OnCheckedChangeListener mOnCheckedListener;
	private int mDrawableDivider;

	public RadioGroupDialog(Context context,
			String[] items,
			int selectedWhich,
			int drawableDivider,
			int layoutRadioGroup,
			int layoutButtonTop,
			int layoutButtonMiddle,
			int layoutButtonBottom,
			RadioGroup.OnCheckedChangeListener onCheckedListener) {
		
		super(context);
		mItems = items;
		mSelectedWhich = selectedWhich;
		mLayoutRadioGroup = layoutRadioGroup;
		mLayoutButtonTop = layoutButtonTop;
		mLayoutButtonMiddle = layoutButtonMiddle;
		mLayoutButtonBottom = layoutButtonBottom;
		mOnCheckedListener = onCheckedListener;
		mDrawableDivider = drawableDivider;
		// The content is built in the constructor, so all fields must be assigned before this
		// call.
		setContentView(buildButton());
	}
	private ViewGroup buildButton() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final RadioGroup ll = (RadioGroup) inflater.inflate(mLayoutRadioGroup, null);
		for (int i = 0; i < mItems.length; i++) {
			int layoutId;
			// Three items use the top, middle and bottom layouts in that order; a single item uses
			// the top layout and gets a divider; two items use top then bottom.
			if (i == 0) {
				layoutId = mLayoutButtonTop;
			} else if (i == mItems.length - 1){
				layoutId = mLayoutButtonBottom;
			} else {
				layoutId = mLayoutButtonMiddle;
			}
			RadioButton rb = (RadioButton)inflater.inflate(layoutId, null);
			rb.setText(mItems[i]);
			// The id is the item index, which the RadioGroup passes to the listener; divider views
			// keep the default id.
			rb.setId(i);
			ll.addView(rb,new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
			// Bottom rows get no divider, so nothing trails the last item unless it is also the
			// first.
			if (layoutId == mLayoutButtonMiddle || layoutId == mLayoutButtonTop) {
				View view = new View(mContext);
				view.setBackgroundResource(mDrawableDivider);
				ll.addView(view, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, 2));
			}
			// An out-of-range mSelectedWhich leaves every button unchecked; this runs before the
			// listener is attached, so the initial check does not fire it.
			if (i == mSelectedWhich) {
				rb.setChecked(true);
			}
		}
		ll.setOnCheckedChangeListener(mOnCheckedListener);
		// The group is wrapped in a ScrollView so a long list stays inside the dialog.
		ScrollView sl = new ScrollView(mContext);
		sl.setBackgroundResource(R.drawable.common_radiogroup_bg);
		sl.addView(ll);
		sl.setVerticalFadingEdgeEnabled(false);
		sl.setVerticalScrollBarEnabled(false);
		return sl;
	}

}
