/*
 * Guides the user through adding a box for one of two config types read from the intent,
 * defaulting to 1. setupView scales top margins to the screen height, then changeViewWithType
 * picks the images and video link for the current type. The video image opens Html5Activity with
 * that link. Next starts BoxAddActivity with a bundle holding the network type for type 1, or
 * BoxAddWithApHotActivity for type 2, and then finishes. The switch button toggles the type in
 * place and refreshes the views, so later taps use the new type.
 */
package com.callator.smart360.assistant.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callator.smart360.assistant.common.AssiNetUtils;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.view.Html5Activity;
import com.almefen.assistant.main.R;

public class BoxAddGuideActivity extends BaseActivity {
	
	private static final String TAG = "BoxAddGuideActivity";
	
	private ImageView guideIv ;
	private ImageView guideTextIv ;
	private Button cancelBtn;
	private Button nextBtn ;
	private ImageView guideVideoIv ;
	private float heightScaleType ;
	private int marginTopIconPx = 90;
	private int marginTopTextPx = 70;
	private int marginTopVideoPx = 35;
	private int marginTopNextPx = 60;
	private int configType ;
	
	private String mVideoUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.assi_activity_box_add_guide);
		
		getIntentData();
		
		setupView();
		
		addListeners();
		
	}

	private void getIntentData() {
		configType = getIntent().getIntExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 1);
	}

	private void addListeners() {
		cancelBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		findViewById(R.id.box_add_guide_switch_btn).setOnClickListener(this);
	}

	private void setupView() {
		// Ratio of the real screen height to 1280; for example, a 1920px screen gives 1.5, and the
		// icon margin becomes 90 × 1.5 = 135.
		heightScaleType = (float) (getScreenHeightPx()*1.0/1280);
		guideIv = (ImageView) findViewById(R.id.box_add_guide_iv);
		guideTextIv = (ImageView) findViewById(R.id.box_add_guide_text_iv);
		guideVideoIv = (ImageView) findViewById(R.id.box_add_guide_video_iv);
		guideVideoIv.setImageResource(R.drawable.config_box_video);
		guideVideoIv.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.box_add_guide_next_btn);
		cancelBtn = (Button) findViewById(R.id.box_add_guide_cancel_btn);
		
		// scale the top margins to the screen height, designed for 1280px
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) guideIv.getLayoutParams();
		// The casts assume each view sits inside a LinearLayout. The params are changed in place
		// during onCreate, before the first layout pass.
		layoutParams.topMargin = (int) (heightScaleType * marginTopIconPx);
		layoutParams = (LinearLayout.LayoutParams) guideTextIv.getLayoutParams();
		layoutParams.topMargin = (int) (heightScaleType * marginTopTextPx);
		layoutParams = (LinearLayout.LayoutParams) nextBtn.getLayoutParams();
		layoutParams.topMargin = (int) (heightScaleType * marginTopNextPx);
		layoutParams = (LinearLayout.LayoutParams) guideVideoIv.getLayoutParams();
		layoutParams.topMargin = (int) (heightScaleType * marginTopVideoPx);
		
		// Called last because it needs guideIv and guideTextIv already found.
		changeViewWithType();
	}
	
	/**
	 * For a type other than 1 or 2, the layout's images stay and mVideoUrl stays empty.
	 */
	private void changeViewWithType() {
		if(configType == 2) {
			guideIv.setImageResource(R.drawable.ap_img);
			guideTextIv.setImageResource(R.drawable.ap_caption);
			mVideoUrl = "http://v.youku.com/v_show/id_XMTQ0ODk3ODM2OA==.html";
		} else if(configType == 1) {
			guideIv.setImageResource(R.drawable.smartlink_img);
			guideTextIv.setImageResource(R.drawable.smartlink_caption);
			mVideoUrl = "http://v.youku.com/v_show/id_XMTQ0ODk3MjI1Mg==.html";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.box_add_guide_video_iv:
			startActivity(new Intent(context, Html5Activity.class).putExtra("EXTRA_KEY_HTML5_URL_STRING", mVideoUrl));
			break;
		case R.id.box_add_guide_next_btn:
			// Remains null for any type other than 1 or 2, so Next then neither navigates nor
			// finishes.
			Intent intent = null;
			if(configType == 1) {
				intent = new Intent();
				intent.setClass(context, BoxAddActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isModify", false);
				// Read at the time of the tap, so BoxAddActivity gets the network state current
				// when Next is pressed.
				int netWorkType = AssiNetUtils.getInstance().getNetworkType(context);
				LogMgr.getInstance().i(TAG, "netWorkType = " + netWorkType);
				bundle.putInt("KEY_NETWORK_TYPE", netWorkType);
				intent.putExtra("KEY_BUNDLE", bundle);
			} else if(configType == 2) {
				intent = new Intent();
				intent.setClass(context, BoxAddWithApHotActivity.class);
			}
			if(intent != null) {
				startActivity(intent);
				finish();
			}
			break;
		case R.id.box_add_guide_cancel_btn:
			finish();
			break;
		case R.id.box_add_guide_switch_btn:
			// Any value other than 2 becomes 2. Unlike the fail screen, this stays on the same
			// activity.
			if(configType == 2) {
				configType = 1;
			} else {
				configType = 2;
			}
			// Refreshes the images and mVideoUrl so the video and Next branches follow the new
			// configType.
			changeViewWithType();
			break;
		default:
			break;
		}
	}
}
