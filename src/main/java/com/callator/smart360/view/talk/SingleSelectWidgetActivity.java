/*
 * Single-choice counterpart of the multi-select screen. It shows up to twelve option buttons from
 * a "#@"-separated Intent extra. The first tap on an option marks it, reports its label with the
 * component and widget ids to the listener set before launch, and closes the screen. Tapping
 * talk_widget_detail or pressing back closes without reporting.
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

public class SingleSelectWidgetActivity extends Activity implements View.OnClickListener {
	public interface OnSelected {
		void onSelected(int componentId, int widgetId, String result);
	}
	
	/**
	 * Static so it can be set before launch. It is cleared after one report or a dismissal, so each
	 * registration fires at most once.
	 */
	private static OnSelected mOnSelected;
	
	private TextView[] mButtons;
	private String mResult = "";
	/**
	 * Both ids come from the Intent and default to 0 when absent.
	 */
	private int mComponentId = 0;
	private int mWidgetId = 0;
	
	public static void setOnSelected(OnSelected onSelected) {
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
		mComponentId = intent.getIntExtra("componentId", 0);
		mWidgetId = intent.getIntExtra("widgetId", 0);
		
		// Twelve slots: here button12 is an ordinary option, not a confirm button.
		mButtons = new TextView[12];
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
		mButtons[11] = (TextView)findViewById(R.id.widget_details_button12);
		
		initButtons(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.talk_widget_detail:
			mOnSelected = null;
			finish();
			break;
		// No action, so taps here neither close the screen nor count as a choice.
		case R.id.talk_widget_detail_main:
			break;
		default:
			// Every other view with this listener is one of the option buttons made visible in
			// initButtons.
			onButtonClicked(v);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		mOnSelected = null;
		super.onBackPressed();
	}
	
	private void initButtons(String content){
		// Without content no button is shown, so the screen can only be dismissed.
		if (content == null || content.equals("")) {
			return;
		}
		String strs[] = content.split("#@");
		int num = strs.length;
		// For example, fourteen entries fill all twelve buttons and the last two are ignored.
		if (num > 12) {
			num = 12;
		}
		for (int mOne = 0; mOne < num; mOne++) {
			TextView tv = (TextView)mButtons[mOne];
			tv.setText(strs[mOne]);
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(this);
		}
	}
	
	private void onButtonClicked(View v)
	{
		Resources res = getResources();
		ColorStateList colorred = res.getColorStateList(R.color.talk_text_red);
		ColorStateList colorwithe = res.getColorStateList(R.color.talk_form_text);
		// Resets every slot, hidden ones included, before the tapped one is highlighted.
		for (TextView button:mButtons){
			button.setBackgroundResource(R.drawable.chat_btn_unselected);
			button.setTextColor(colorwithe);
		}
		
		v.setBackgroundResource(R.drawable.chat_btn_no);
		TextView tv = (TextView)v;
		tv.setTextColor(colorred);
		
		// The result is only the tapped label, e.g. "Blue".
		mResult = tv.getText().toString();
		
		if (mOnSelected != null) {
			mOnSelected.onSelected(mComponentId, mWidgetId, mResult);
		}
		// Cleared after reporting, so a second tap before the activity closes reports nothing.
		mOnSelected = null;
		finish();
	}
}
