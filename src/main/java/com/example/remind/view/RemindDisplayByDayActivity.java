/*
 * Shows a single empty TextView as its whole content and loads no reminder data.
 */
package com.example.remind.view;

import android.os.Bundle;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;

public class RemindDisplayByDayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		setContentView(textView);
	}

}
