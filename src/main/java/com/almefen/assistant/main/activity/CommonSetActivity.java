/*
 * Base preference screen for the settings pages. It installs a custom title bar with a back button
 * and plays or suppresses the enter and back transitions according to the PKEY_PLAY_ANIMATION
 * preference. It also forwards preference reads and writes to a BaseContext. The BaseContext and
 * the reusable Toast are both created in onCreate, so the preference and toast helpers work only
 * after it has run.
 */
package com.almefen.assistant.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.common.utl.WakeupUtil;
import com.almefen.assistant.main.R;

public class CommonSetActivity extends PreferenceActivity {

	public BaseContext baseContext;

	protected final String getPrefString(String id, String value) {
		return baseContext.getPrefString(id, value);
	}

	private ImageButton backButton;
	private TextView titleView;

	/**
	 * One Toast is reused for every message, so a new message replaces the text of the current one
	 * instead of stacking.
	 */
	private Toast toast;

	protected final void showToast(String msg) {

		showToastWithDuration(msg, Toast.LENGTH_SHORT);

		toast.show();
	}

	protected final void showToastWithDuration(String msg, int duration) {

		toast.setText(msg);
		toast.setDuration(duration);

		toast.show();
	}

	public final boolean getPrefBoolean(String id, boolean value) {
		return baseContext.getPrefBoolean(id, value);
	}

	protected final int getPrefInteger(String id) {
		return baseContext.getPrefInteger(id, 0);
	}

	public final void setPrefInteger(String id, int value) {
		baseContext.setPrefInteger(id, value);
	}

	public final void setPrefBoolean(String id, boolean value) {
		baseContext.setPrefBoolean(id, value);
	}

	protected final boolean isPrefEnabled(String id) {
		return baseContext.getPrefBoolean(id, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The feature must be requested before super.onCreate and setContentView, and the custom
		// title layout is applied only if the request succeeded.
		boolean windowTitleRequested = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		baseContext = new BaseContext(this);

		// Animations stay on unless the preference has been set to false.
		if (getPrefBoolean("PKEY_PLAY_ANIMATION", true)) {

			overridePendingTransition(R.anim.scale_out, R.anim.push_left_out);
		} else {

			overridePendingTransition(0, 0);
		}
		if (windowTitleRequested) {

			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.set_custom_top_title);
		}

		setContentView(R.layout.common_settings);

		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		backButton = (ImageButton) findViewById(R.id.set_back_btn);
		backButton.setOnClickListener(new BackButtonClickListener(this));

		titleView = (TextView) findViewById(R.id.set_title);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause and resume of this activity is passed to WakeupUtil in matching pairs.
		WakeupUtil.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WakeupUtil.onResume(this);
	}

	public void sendUmengEvent(String id, String label) {
		baseContext.sendUmengEvent(id, label);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (getPrefBoolean("PKEY_PLAY_ANIMATION", true)) {

			// The transition is overridden after super so that it applies to the finish that super
			// starts.
			overridePendingTransition(R.anim.pull_out, R.anim.scale_in);
		} else {
			overridePendingTransition(0, 0);
		}
	}

	public boolean isNeedUpdate(String id) {
		// Returns false for every id.
		return false;
	}

	public void setStatusBarTitle(String title) {

		// Does nothing until onCreate has found the title view; the text is drawn in dark grey
		// #333333.
		if (titleView != null) {

			titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
			titleView.setText(title);
		}
	}

}
