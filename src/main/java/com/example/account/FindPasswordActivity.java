/*
 * Screen for recovering a password: onCreate fills in the e-mail passed in the launching intent,
 * shows a four-digit code in codeView, and hands clicks and focus changes to listener objects that
 * receive this activity. queryPassword shows a progress dialog and runs PasswordQueryRunnable on a
 * new thread, passing it the activity, the e-mail and the dialog.
 */
package com.example.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class FindPasswordActivity extends Activity {

	private ImageButton backButton;
	private TextView titleView;
	
	EditText emailEdit;
	EditText codeEdit;
	
	private Button submitButton;
	private Button hiddenButton;
    String randomCode ;

	/** Shows a progress dialog and runs the password query for the given e-mail in the background. */
	static void queryPassword(FindPasswordActivity activity, String email) {
		// The dialog is not indeterminate and is cancelable, so the user can dismiss it while the
		// query thread keeps running.
		ProgressDialog dialog = ProgressDialog.show(activity, "查询中", "请稍等", false, true);
		dialog.show();
		new Thread(new PasswordQueryRunnable(activity, email, dialog)).start();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with the emaiAdd string extra.
		Bundle bundle = getIntent().getExtras();
        String email = bundle.getString("emaiAdd");
		setContentView(AccountRes.LayoutIds.findPassword);
		backButton = (ImageButton) findViewById(AccountRes.ViewIds.backButton);
		titleView = (TextView) findViewById(AccountRes.ViewIds.title);
		hiddenButton = (Button) findViewById(AccountRes.ViewIds.actionButton);
		emailEdit = (EditText) findViewById(AccountRes.ViewIds.emailEdit);
		codeEdit = (EditText) findViewById(AccountRes.ViewIds.codeEdit);
		submitButton = (Button) findViewById(AccountRes.ViewIds.submitButton);
		titleView.setText("忘记密码");
		hiddenButton.setVisibility(View.GONE);
		emailEdit.setText(email);
		codeEdit = (EditText) findViewById(AccountRes.ViewIds.codeEdit);
		codeView = (TextView) findViewById(AccountRes.ViewIds.codeText);
		
		 // x is 0 to 9999 because Math.random is below 1; the branches pad it to four characters,
		 // so 7 becomes 0700, 42 becomes 0420, 305 becomes 0305 and 1234 stays 1234.
		 int x = (int) (Math.random() * 10000);  
		 if(x < 10){
			 randomCode = "0"+String.valueOf(x)+"00";
		 }else if(x < 100){
			 randomCode = "0"+String.valueOf(x)+"0";
		 }else if(x < 1000){
			 randomCode = "0"+String.valueOf(x)+"";
		 }else if(x < 10000){
			 randomCode = String.valueOf(x)+"";
		 }else{
			 randomCode = String.valueOf(x/10000)+"";
		 }
		 codeView.setText(randomCode);
		 
		submitButton.setOnClickListener(new SubmitClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		emailEdit.setOnFocusChangeListener(new EmailFocusListener(this));
		codeEdit.setOnFocusChangeListener(new CodeFocusListener(this));
	}
	/**
	 * Assigned in onCreate before randomCode is written into it.
	 */
	private TextView codeView;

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
