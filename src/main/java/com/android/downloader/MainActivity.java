/*
 * Sets the main layout on creation and attaches start and stop listeners to the two buttons, each
 * listener given this activity.
 */
package com.android.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		((Button) findViewById(R.id.start_button))
				.setOnClickListener(new StartButtonListener(this));
		((Button) findViewById(R.id.stop_button))
				.setOnClickListener(new StopButtonListener(this));
	}

}
