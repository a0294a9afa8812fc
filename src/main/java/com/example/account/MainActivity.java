// Stand-in for the assistant's account sign-in screen, a sign-in service that is not rebuilt
// (its account server can't be had): it says that signing in is not available.
package com.example.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("账号登录暂不可用");
		setContentView(text);
	}
}
