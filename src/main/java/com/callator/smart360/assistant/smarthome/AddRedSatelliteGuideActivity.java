/*
 * Intro screen shown before adding a red satellite. It requires a non-empty "roomID" extra and
 * scales the top margins of its guide image, hint image, video thumbnail and next button to the
 * screen height. It then routes clicks: the thumbnail opens Html5Activity with a fixed URL. Next
 * opens AddRedSatelliteActivity with the same room id and finishes, so backing out of that screen
 * does not return here.
 */
package com.callator.smart360.assistant.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.view.Html5Activity;
import com.almefen.assistant.main.R;

public class AddRedSatelliteGuideActivity extends AssiBaseActivity {

	private String roomId = "";
	/**
	 * Pixel margins for a 1280px-tall screen, multiplied by heightScaleType in initView.
	 */
	private int marginTopIconPx = 60;
	private int marginTopTextPx = 85;
	private int marginTopVideoPx = 35;
	private int marginTopNextPx = 83;

	private float heightScaleType = 0;
	private ImageView guideIv;
	private ImageView guideTextIv;
	private ImageView guideVideoIv;
	private Button nextBtn;
	private Button cancelBtn;

	private final String VIDEO_URL = "http://v.youku.com/v_show/id_XMTQ1MTM4MjAyNA==.htmls";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_add_red_satellite_guide);
		getDataFromParent();

	}

	private void getDataFromParent() {
		roomId = getIntent().getStringExtra("roomID");
		// Without a room id the screen closes before any view is looked up.
		if (roomId == null || roomId.length() == 0) {
			finish();
		} else {
			initView();
		}
	}

	private void initView() {
		initTitle("返回", "红卫星");
		// On a 1920px screen this is 1.5, so the icon margin 60 becomes 90px and the next button's
		// 83 becomes 124px after truncation.
		heightScaleType = (float) (getScreenHeightPx() * 1.0 / 1280.0);

		guideIv = (ImageView) findViewById(R.id.add_red_satellite_guide_img);
		guideTextIv = (ImageView) findViewById(R.id.add_red_satellite_guide_text);
		guideVideoIv = (ImageView) findViewById(R.id.add_red_satellite_guide_video);
		guideVideoIv.setImageResource(R.drawable.config_red_satellite_video);
		nextBtn = (Button) findViewById(R.id.add_red_satellite_guide_next);
		cancelBtn = (Button) findViewById(R.id.add_red_satellite_guide_cancel);

		// 设置 margin top 的值
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) guideIv.getLayoutParams();
		params.topMargin = (int) (heightScaleType * marginTopIconPx);

		LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) guideTextIv.getLayoutParams();
		textParams.topMargin = (int) (heightScaleType * marginTopTextPx);

		LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) nextBtn.getLayoutParams();
		nextParams.topMargin = (int) (heightScaleType * marginTopNextPx);

		LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) guideVideoIv.getLayoutParams();
		videoParams.topMargin = (int) (heightScaleType * marginTopVideoPx);

		guideIv.setImageResource(R.drawable.config_red_satellite_step1);
		guideTextIv.setImageResource(R.drawable.config_red_satellite_hint);
		addListener();
	}

	private void addListener() {
		guideVideoIv.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_red_satellite_guide_video : // 查看视频
				// context comes from the base class; the URL is passed under the extra key
				// Html5Activity reads.
				startActivity(new Intent(context, Html5Activity.class).putExtra("EXTRA_KEY_HTML5_URL_STRING", VIDEO_URL));
				break;

			case R.id.add_red_satellite_guide_next : // [下一步]按钮
				addRedSatellite();
				break;

			case R.id.add_red_satellite_guide_cancel : // [取消]按钮
				finish();
				break;

			case R.id.title_left_btn : // 顶部左侧[返回]按钮
				finish();
				break;

			default :
				break;
		}
	}

	/**
	 * Forwards the room id that AddRedSatelliteActivity requires; finish removes this guide from
	 * the back stack.
	 */
	private void addRedSatellite() {
		Intent intent = new Intent();
		intent.putExtra("roomID", roomId);
		intent.setClass(context, AddRedSatelliteActivity.class);
		startActivity(intent);
		finish();
	}
}
