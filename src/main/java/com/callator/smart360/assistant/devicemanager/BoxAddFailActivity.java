/*
 * Shows the screen reached when adding a box fails, with its title, button label and tip chosen by
 * the config type passed in the intent. Both the retry image and the switch button reopen
 * BoxAddGuideActivity: retry passes the same type and switch passes the other one. Either way this
 * screen then finishes.
 */
package com.callator.smart360.assistant.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.almefen.assistant.main.R;

public class BoxAddFailActivity extends BaseActivity {
	
	private Button switchBtn ;
	private ImageView tryAgainBtn;
	private TextView tipTv ;
	
	private int type  ; // 1 smartlink, 2 AP热点配置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.assi_activity_box_add_fail);
		
		// Must run before setupView, because the title and text branch there reads type.
		getIntentData();
		
		setupView();
		
		// Runs after setupView, since the listeners are attached to views that setupView looks up.
		addListeners();
	}

	private void getIntentData() {
		// A missing extra gives 1, so this screen then takes the SmartLink branch.
		type = getIntent().getIntExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 1);
	}

	private void addListeners() {
		switchBtn.setOnClickListener(this);
		tryAgainBtn.setOnClickListener(this);
	}

	private void setupView() {
		switchBtn = (Button) findViewById(R.id.box_add_fail_switch_type_btn);
		tryAgainBtn = (ImageView) findViewById(R.id.box_add_fail_try_again_btn);
		tipTv = (TextView) findViewById(R.id.box_add_fail_tip_tv);
		
		// Any value other than 1 falls to the else branch, which leaves the tip text empty.
		if(type == 1) {
			initTitle("返回", "SmartLink");
			switchBtn.setText("热点连接");
			tipTv.setText("SmartLink是最主流的网络配置方式，具有网络连接速度快的特点，但也存在某些路由器无法配置的问题，如5G路由器等。您可以试下热点配置方式来添加您的小智机器人。");
		} else {
			initTitle("返回", "热点");
			switchBtn.setText("SmartLink连接");
			tipTv.setText("");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.box_add_fail_try_again_btn:
			tryAgain();
			break;
		case R.id.box_add_fail_switch_type_btn:
			switchTypeConfig();
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	
	private void tryAgain() {
		Intent intent = new Intent(context, BoxAddGuideActivity.class);
		intent.putExtra("EXTRA_KEY_BOX_CONFIG_TYPE", type);
		startActivity(intent);
		finish();
	}
	
	private void switchTypeConfig() {
		int nextType ;
		// Only 2 maps to 1, and every other value maps to 2; for example, type 1 reopens the guide
		// with 2.
		if(type == 2) {
			nextType = 1;
		} else {
			nextType = 2;
		}
			
		Intent intent = new Intent(context, BoxAddGuideActivity.class);
		intent.putExtra("EXTRA_KEY_BOX_CONFIG_TYPE", nextType);
		startActivity(intent);
		// Finishing here keeps the failure screen off the back stack once the guide opens.
		finish();
	}
}
