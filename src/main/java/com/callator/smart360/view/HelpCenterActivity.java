/*
 * Help center screen with two entries, a new-user guide and common problems. Tapping either entry
 * only shows a toast with its title, and the back button finishes the activity. Both entries use
 * the activity's onClick, which routes clicks by view id.
 */
package com.callator.smart360.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

public class HelpCenterActivity extends BaseActivity  {

	private LinearLayout mHelpCenterNewUserGuideBtn;
	private LinearLayout mHelpCenterCommonProblemBtn;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		
		initTitle("返回","帮助中心");
		
		setupView();
		addListeners();
		
	}

	
	private void setupView() {
		mHelpCenterNewUserGuideBtn = (LinearLayout) findViewById(R.id.help_center_new_user_guide_btn);
		mHelpCenterCommonProblemBtn = (LinearLayout) findViewById(R.id.help_center_common_problem_btn);
		
	}
	
	
	
	private void addListeners() {
		// The activity is the listener for both entries, so onClick must list each of their ids.
		mHelpCenterCommonProblemBtn.setOnClickListener(this);
		mHelpCenterNewUserGuideBtn.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.help_center_new_user_guide_btn:
			ToastUtils.show(getApplicationContext(), "新手上路");
			break;
		case R.id.help_center_common_problem_btn:
			ToastUtils.show(getApplicationContext(), "常见问题");
			break;

		default:
			break;
		}
	}
}
