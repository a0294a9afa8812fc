/*
 * Shows up to eleven option buttons built from a "#@"-separated list in the launching Intent, and
 * lets the user turn any number of them on or off. On confirm it reports the chosen labels, joined
 * with "#@" in the order they were picked, to the listener registered through the static setter
 * before launch. Each tap updates the button's look, the running result string and the per-button
 * flag. Leaving by back or by tapping talk_widget_detail clears the listener without reporting, so
 * a registration is used at most once.
 */
package com.callator.smart360.view.talk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almefen.assistant.main.R;

public class MultipleSelectWidgetActivity extends Activity implements View.OnClickListener {
	public interface OnMultipleSelected {
		void onMultipleSelected(int componentId, int widgetId, String result);
	}
	
	/**
	 * Static so it can be set before the activity starts; every exit path in onClick and
	 * onBackPressed sets it back to null.
	 */
	private static OnMultipleSelected mOnSelected;
	
	private TextView[] mButtons;
	/**
	 * One selection flag per option, indexed like mButtons and by the Integer tag set in
	 * initButtons.
	 */
	private boolean[] mButtonFocus;
	/**
	 * Selected labels joined by "#@"; empty while nothing is selected.
	 */
	private String mResult = "";
	private int mComponentId = 0;
	private int mWidgetId = 0;
	
	public static void setOnSelected(OnMultipleSelected onSelected){
		mOnSelected = onSelected;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_widget_detail);
		
		findViewById(R.id.talk_widget_detail).setOnClickListener(this);
		findViewById(R.id.talk_widget_detail_main).setOnClickListener(this);
		
		Intent intent = getIntent();
		String content = intent.getStringExtra("buttons");
		// Missing ids default to 0 and are passed back unchanged in the report.
		mComponentId = intent.getIntExtra("componentId", 0);
		mWidgetId = intent.getIntExtra("widgetId", 0);
		
		mButtons = new TextView[11];
		mButtons[0] = (TextView)findViewById(R.id.widget_details_button1);
		mButtons[1] = (TextView)findViewById(R.id.widget_details_button2);
		mButtons[2] = (TextView)findViewById(R.id.widget_details_button3);
		mButtons[3] = (TextView)findViewById(R.id.widget_details_button4);
		mButtons[4] = (TextView)findViewById(R.id.widget_details_button5);
		mButtons[5] = (TextView)findViewById(R.id.widget_details_button6);
		mButtons[6] = (TextView)findViewById(R.id.widget_details_button7);
		mButtons[7] = (TextView)findViewById(R.id.widget_details_button8);
		mButtons[8] = (TextView)findViewById(R.id.widget_details_button9);
		mButtons[9] = (TextView)findViewById(R.id.widget_details_button10);
		mButtons[10] = (TextView)findViewById(R.id.widget_details_button11);
		
		mButtonFocus = new boolean[11];
		for (int mOne = 0; mOne < 11; mOne++){
			mButtonFocus[mOne] = false;
		}
		
		initButtons(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.talk_widget_detail:
			mOnSelected = null;
			finish();
			break;
		case R.id.talk_widget_detail_main:
			break;
		// The confirm button is not part of mButtons and gets this listener only once initButtons
		// has shown it.
		case R.id.widget_details_button12:
			if (mOnSelected != null) {
				mOnSelected.onMultipleSelected(mComponentId, mWidgetId, mResult);
			}
			mOnSelected = null;
			finish();
			break;
		default:
			// The only other views given this listener are the option buttons, so they are the
			// ones that reach here.
			onButtonClicked(v);
			break;
		}
	}
	
	private void initButtons(String content){
		// With no content, no option button and no confirm button become visible, so the user can
		// only dismiss.
		if (content == null || content.equals("")) {
			return;
		}
		// For example "Red#@Blue#@Green" fills the first three buttons; entries past the eleventh
		// are dropped by the cap below.
		String strs[] = content.split("#@");
		int num = strs.length;
		if (num > 11) {
			num = 11;
		}
		for (int mOne = 0; mOne < num; mOne++) {
			TextView tv = (TextView)mButtons[mOne];
			tv.setText(strs[mOne]);
			tv.setVisibility(View.VISIBLE);
			// This index tag is how onButtonClicked finds the matching mButtonFocus slot.
			tv.setTag(mOne);
			tv.setOnClickListener(this);
		}
		
		TextView confirm = (TextView)findViewById(R.id.widget_details_button12);
		confirm.setText(R.string.common_button_confirm);
		confirm.setBackgroundResource(R.drawable.chat_btn_yes);
		confirm.setVisibility(View.VISIBLE);
		confirm.setOnClickListener(this);
	}
	
	private void onButtonClicked(View v)
	{
		Resources res = getResources();
		ColorStateList colorred = res.getColorStateList(R.color.talk_text_red);
		ColorStateList colorwithe = res.getColorStateList(R.color.talk_form_text);
		// Reads back the Integer tag set in initButtons, e.g. 2 for the third button.
		int iWhich = Integer.parseInt(v.getTag().toString());
		if (mButtonFocus[iWhich]) //if was selected then cancel it.
		{
			v.setBackgroundResource(R.drawable.chat_btn_unselected);
			TextView tv = (TextView)v;
			// Rebuilds mResult without this label: with "Red#@Blue" and Blue deselected, only
			// "Red" is kept. Every entry equal to the label is left out.
			String arresult[] = mResult.split("#@");
			mResult = "";
			for (int iCount = 0; iCount < arresult.length; iCount++)
			{
				if (!arresult[iCount].equals(tv.getText().toString()))
				{
					if (mResult != null && !mResult.equals("")) {
						mResult += "#@"+arresult[iCount];
					}else{
						mResult += arresult[iCount];
					}
					
				}
			}
			tv.setTextColor(colorwithe);
			mButtonFocus[iWhich] = false;
		}
		else
		{
			v.setBackgroundResource(R.drawable.chat_btn_no);
			TextView tv = (TextView)v;
			// Adds a separator only when the string already has content: "" becomes "Blue", then
			// "Blue#@Red".
			if (mResult != null && !mResult.equals("")) {
				mResult += "#@"+tv.getText().toString();
			}else{
				mResult += tv.getText().toString();
			}
			
			tv.setTextColor(colorred);
			mButtonFocus[iWhich] = true;
		}
	}

	@Override
	public void onBackPressed() {
		mOnSelected = null;
		super.onBackPressed();
	}
}
