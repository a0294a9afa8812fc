/*
 * Shows a stored reminder read-only: it binds the inherited item views in mode 1, shows the state
 * and the formatted day and time from the extras, and hides the three inherited buttons and both
 * layouts when timeLength is exactly "00:00:00".
 */
package com.almefen.remind.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.common.util.DateUtil;
import com.almefen.common.view.ItemActivity;

public class RemindLookAtActivity extends ItemActivity {
	private LinearLayout detailLayout;
	private LinearLayout extraLayout;
	private TextView stateText;
	private TextView reminderTimeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903070);
		// 模式无关变量
		bindViews(1, 2131558557, 2131558558, 2131558559,
				2131558556, 2131558543, 2131558547);

		stateText = (TextView) findViewById(2131558534);
		stateText.setVisibility(View.VISIBLE);
		stateText.setText(extras.getString("state"));

		reminderTimeText = (TextView) findViewById(2131558540);
		// Unlike the edit screen, the day is always shown, whatever the repeat flag.
		reminderTimeText.setText(DateUtil.formatDay(extras
				.getString("reminderDay"))
				+ " "
				+ DateUtil.formatTime(extras.getString("reminderTime"), this));
		detailLayout = (LinearLayout) findViewById(2131558530);
		extraLayout = (LinearLayout) findViewById(2131558556);

		// 时长为零时隐藏相关控件
		String timeLength = extras.getString("timeLength");
		// timeLength must be present in the extras.
		if (timeLength.equals("00:00:00")) {
			
			btnPrimary.setVisibility(View.GONE);
			btnSecondary.setVisibility(View.GONE);
			btnTertiary.setVisibility(View.GONE);
			
			detailLayout.setVisibility(View.GONE);
			extraLayout.setVisibility(View.GONE);
		}
	}
}
