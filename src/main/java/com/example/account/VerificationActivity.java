/*
 * Account verification screen: the message depends on the type extra, the action button is shown
 * with the label 已激活, and clicks on back, that button and resend go to listener objects given this
 * activity. onCreate also starts an ActivationCheckRunnable thread, and pressing back sends the
 * BROADCAST_RECEIVER_ACCOUNT_EXIT broadcast before the screen finishes.
 */
package com.example.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callator.base.common.utl.BaseContext;

/****
 * 激活界面.
 */
public class VerificationActivity extends Activity{


	private ImageButton backButton;
	private TextView titleView;
	private Button resendButton;
	private Button activateButton;
	TextView messageView;
	BaseContext context;
	
	
	/**
	 * Broadcasts the exit action before finish, so any receiver registered for that action is
	 * notified as this screen closes.
	 */
	@Override
	public void onBackPressed() {
		Intent closeIntent = new Intent();
		closeIntent.setAction("BROADCAST_RECEIVER_ACCOUNT_EXIT");
		sendBroadcast(closeIntent);
		finish();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AccountRes.LayoutIds.verification);
		
		// Built from the application context, not from this activity.
		context = new BaseContext(this.getApplicationContext());
		// The type defaults to 0 when the extra is absent; only 1 (just registered) and 2 (not yet
		// activated) set a message, and any other value leaves messageView as the layout defines
		// it.
		int type_id = getIntent().getIntExtra("type", 0);
		backButton = (ImageButton) findViewById(AccountRes.ViewIds.backButton);
		activateButton = (Button) findViewById(AccountRes.ViewIds.actionButton);
		titleView = (TextView) findViewById(AccountRes.ViewIds.title);
		messageView = (TextView) findViewById(AccountRes.ViewIds.messageText);
		resendButton = (Button) findViewById(AccountRes.ViewIds.resendButton);
		titleView.setText("帐户验证");
		// The shared action button is made visible here and relabelled as the activated button.
		activateButton.setVisibility(View.VISIBLE);
		activateButton.setText("已激活");
		if(type_id == 1){
			messageView.setText("恭喜，注册成功。您需要通过注册邮箱激活帐户");
		}else if(type_id == 2){
			messageView.setText("您的帐户还没有激活，请前往注册邮箱激活帐户");
		}
		
		
		backButton.setOnClickListener(new VerifyBackClickListener(this));
		activateButton.setOnClickListener(new ActivateClickListener(this));
		resendButton.setOnClickListener(new ResendClickListener(this));
		
		//线程验证帐户是否激活
		new Thread(new ActivationCheckRunnable(this)).start();
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * (non-Javadoc).
	 *
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * (non-Javadoc).
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
