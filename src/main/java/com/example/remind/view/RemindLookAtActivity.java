/*
 * Shows one reminder read-only from the Serializable extra "remindvo", reusing the event-settings
 * layout. State 1 shows "开启" and any other value "关闭", alongside the title, content and time.
 */
package com.example.remind.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.remind.R;
import com.example.remind.common.TimeFormatter;
import com.example.remindlib.vo.AlarmRecord;
import com.callator.base.common.utl.BaseActivity;

public class RemindLookAtActivity extends BaseActivity {
	private AlarmRecord remindVo;
	private TextView tvStatus, tvTime, tvContent, tvTitle, tvDetailTitle;
	private ImageButton btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_event_settings);

		// The extra is used without a null check, so callers must always supply it.
		remindVo = (AlarmRecord) this.getIntent().getSerializableExtra("remindvo");
		tvTime = (TextView) findViewById(R.id.tv_evs_time);
		tvStatus = (TextView) findViewById(R.id.tv_evs_methodValue);
		tvStatus.setVisibility(View.VISIBLE);
		tvContent = (TextView) findViewById(R.id.tv_evs_contentValue);
        tvTitle  = (TextView) findViewById(R.id.tv_evs_titleValue);
		if (remindVo.getState() == 1) {
			tvStatus.setText("开启");
		} else {
			tvStatus.setText("关闭");
		}

		tvContent.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);

		tvTitle.setText(remindVo.getTitle());
		tvContent.setText(remindVo.getContent());
		tvDetailTitle = (TextView) findViewById(R.id.tv_evs_title);
		tvDetailTitle.setText("查看提醒详情");

		// The first eight characters are the day, the rest the time. Unlike the editing screen,
		// the day is always shown whatever the repeat code.
		String remindTime = remindVo.getRemindTime();
		String remindDate = remindTime.substring(0, 8);
		String remindHour = remindTime.substring(8);

		tvTime.setText(TimeFormatter.formatDay(remindDate) + " " + TimeFormatter.formatTime(remindHour, this));

		btnBack = (ImageButton) findViewById((R.id.ib_evs_back));
		btnBack.setOnClickListener(new LookAtBackClickListener(this));
	}
}
