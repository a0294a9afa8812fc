/*
 * Walks the user through attaching a red satellite to a room in two steps: scanning a QR code,
 * then confirming the add. onCreate requires a room id from the launching intent before building
 * any views. initView gathers the step images and labels into parallel lists, and setCurrStep uses
 * mCurrStep to drive the highlight, button label, retry visibility and hint text. A scan result
 * with code 6 and a non-empty id moves to step two, where confirm calls the engine service. The
 * engine's reply comes back through an observer registered in initView and unregistered in
 * onDestroy; it dismisses the progress dialog and finishes on success.
 */
package com.callator.smart360.assistant.smarthome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.AssiBaseActivity;
import com.callator.smart360.assistant.common.AssiContacts;
import com.callator.smart360.assistant.common.SharedPrefrenceUtils;
import com.callator.smart360.assistant.model.observer.IEngineObserver;
import com.callator.smart360.assistant.model.observer.ObserverFactory;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.assistant.scan.CaptureActivity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddRedSatelliteActivity extends AssiBaseActivity {

	private final String TAG = AddRedSatelliteActivity.class.getSimpleName();
	private Context mContext;

	/**
	 * Stays -1 until initView sets step one; compared against the step constants, which also index
	 * the step view lists.
	 */
	private int mCurrStep = -1;
	private String mRoomId = null;

	private Button mConfignBtn = null;
	private Button mRetryBtn = null;

	private TextView mHintTxv = null;
	private TextView mHintTxv2 = null;
	private ImageView mStepImg = null;
	private TextView mStepTxv = null;
	private ImageView mStepIcon = null;
	private List<ImageView> mStepImgList = null;
	private List<TextView> mStepTxvList = null;
	private LinearLayout parentView = null;
	private ImageView viewImg = null;

	private boolean isShowHint = false;
	private boolean isRegister = false;

	/**
	 * Taken from the scan result; only a non-empty id advances to step two, and it is what confirm
	 * sends to the engine.
	 */
	private String mRedStlId = null;
	/**
	 * Step values double as list positions: 0 is the first image/text pair added in initView, 1
	 * the second.
	 */
	private static final int ADD_RED_SATELLITE_STEP_ONE = 0; // 扫描二维码
	private static final int ADD_RED_SATELLITE_STEP_TWO = 1; // 添加红卫星

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assi_activity_add_red_satellite);

		getDataFromParent();

	}

	/**
	 * Needs a non-empty "roomID" extra; on null or empty it shows a toast and finishes, so
	 * initView and observer registration never run.
	 */
	private void getDataFromParent() {
		mContext = this;
		mRoomId = getIntent().getStringExtra("roomID");
		if (mRoomId == null || mRoomId.length() <= 0) {
			ToastUtils.show(mContext, "The room's id null.");
			finish();
		} else {
			initView();
		}
	}

	private void initView() {
		initTitle("返回", "红卫星");

		mHintTxv = (TextView) findViewById(R.id.add_red_satellite_hint);
		mHintTxv2 = (TextView) findViewById(R.id.add_red_satellite_hint_txt);

		// The order of adds matters because setCurrStep highlights the entry whose index equals
		// the step value.
		mStepImgList = new ArrayList<ImageView>();
		mStepTxvList = new ArrayList<TextView>();

		mStepIcon = (ImageView) findViewById(R.id.add_red_satellite_img);

		mStepImg = (ImageView) findViewById(R.id.add_red_satellite_step1_img);
		mStepImgList.add(mStepImg);
		mStepTxv = (TextView) findViewById(R.id.add_red_satellite_step1_txv);
		mStepTxvList.add(mStepTxv);

		mStepImg = (ImageView) findViewById(R.id.add_red_satellite_step2_img);
		mStepImgList.add(mStepImg);
		mStepTxv = (TextView) findViewById(R.id.add_red_satellite_step2_txv);
		mStepTxvList.add(mStepTxv);

		mConfignBtn = (Button) findViewById(R.id.add_red_satellite_sure_btn);
		// Both buttons route to this activity's onClick, which switches on the view id.
		mConfignBtn.setOnClickListener(this);

		mRetryBtn = (Button) findViewById(R.id.add_red_satellite_retry_btn);
		mRetryBtn.setOnClickListener(this);

		// The step must be set before any click, since onClick branches on mCurrStep.
		setCurrStep(ADD_RED_SATELLITE_STEP_ONE);
		// The flag set here lets onDestroy skip unregistering when the activity finished early for
		// a missing room id.
		regObserver();
	}

	private void isShowHintView() {
		// The overlay below is built only when this stored flag is false.
		isShowHint = SharedPrefrenceUtils.getInstance().getIsFirstEntry(mContext, "IS_SHOW_RED_SATELLITE_HINT");
		if (!isShowHint) {
			// Layout values assume a 1280px-tall screen; on a 1920px screen the ratio is 1.5, so
			// the 622 margin becomes 933px and the button's 180 becomes 270px.
			float ratio = getScreenHeightPx() * 1.0f / 1280.0f;
			ViewStub stub = (ViewStub) this.findViewById(R.id.add_red_satellite_hint_layout);
			stub.inflate();
			// parentView holds the inflated overlay; its visibility later decides whether clicks
			// behind it are accepted.
			parentView = (LinearLayout) findViewById(R.id.red_satellite_hint_layout_parent);

			LinearLayout ll_parent = new LinearLayout(mContext);
			ll_parent.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout ll_hint = (LinearLayout) View.inflate(mContext, R.layout.red_satellite_hint_sun_layout, null);

			viewImg = (ImageView) ll_hint.findViewById(R.id.red_satellite_hint_layout_img);
			viewImg.setOnClickListener(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			int ll_hint_margin_top_size = (int) (622 * ratio);

			param.topMargin = ll_hint_margin_top_size;

			ll_hint.setLayoutParams(param);
			parentView.addView(ll_hint);

			Button btn = new Button(mContext);
			btn.setText("知道了");

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			int lp_margin_top_size = (int) (180 * ratio);
			LogMgr.getInstance().d(TAG, "margin top button = " + lp_margin_top_size);

			lp.topMargin = lp_margin_top_size;
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			btn.setBackgroundResource(R.drawable.dialog_add_box_item);
			btn.setPadding((int) (30 * ratio), 0, (int) (30 * ratio), 0);
			btn.setLayoutParams(lp);
			// A fixed id lets onClick recognise this code-built button in the R.id.my_id case.
			btn.setId(R.id.my_id);
			btn.setOnClickListener(this);
			btn.setTextColor(getResources().getColor(R.color.white_f4));
			float size = getResources().getDimension(R.dimen.content_textview_size_16);
			LogMgr.getInstance().d(TAG, "btnSize" + size);

			// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
			// scaled a second time.
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

			parentView.addView(btn);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_btn : // 顶部左侧[返回]按钮

				finish();
				break;

			case R.id.add_red_satellite_sure_btn : // [扫描二维码]按钮

				// Presses are ignored while the hint overlay covers the screen.
				if (isClickAble()) {

					// Any step other than two, including the initial -1, starts a scan.
					if (mCurrStep != ADD_RED_SATELLITE_STEP_TWO) {
						scanRedSatellite();
					} else {
						addRedSatellite(mRedStlId);
					}

				}
				break;

			case R.id.add_red_satellite_retry_btn : // 重试按钮
				// Returns to scanning; the old mRedStlId stays until the next successful scan
				// overwrites it.
				setCurrStep(ADD_RED_SATELLITE_STEP_ONE);
				break;

			case R.id.my_id : // [知道了]按钮
				if (parentView != null) {
					parentView.setVisibility(View.GONE);
					LogMgr.getInstance().d(TAG, "isShowHint = " + isShowHint);
					// Stores the current checkbox state, so the overlay is skipped on later visits
					// only if the user ticked the box.
					SharedPrefrenceUtils.getInstance().putIsFirstEntry(mContext, "IS_SHOW_RED_SATELLITE_HINT", isShowHint);
				}
				break;

			case R.id.red_satellite_hint_layout_img :
				// Toggles the choice; the checkbox image is updated to show the new value.
				isShowHint = isShowHint ? false : true;

				if (isShowHint) {
					viewImg.setImageResource(R.drawable.red_satellite_checkbox_press);
				} else {
					viewImg.setImageResource(R.drawable.red_satellite_checkbox);
				}
				break;

			default :
				break;
		}
	}

	/**
	 * The dialog can't be cancelled; when the call returns true it stays up until the observer
	 * gets RET_ASK_ADD_RED_STAR, and false dismisses it at once.
	 */
	private void addRedSatellite(String redStlId) {
		showCannotCancelProgressDialog("正在添加...");
		boolean isSucc = AssistantServiceUtils.AppEngineAddRedSatellite(mRoomId, redStlId, "红卫星", "红卫星");
		if (!isSucc) {
			dismissProgressDialog();
		}
	}

	/**
	 * Sends a room-refresh notification carrying the room id through the observer subject, then
	 * closes the screen.
	 */
	private void testAddRedSatellite() {
		Intent broadCast = new Intent();
		broadCast.putExtra("roomID", mRoomId);
		broadCast.setAction(AssiContacts.AppAction.REFRESH_SMART_ROOM);
		ObserverFactory.objectSubject().notifyChanged(broadCast, AssiContacts.AppAction.REFRESH_SMART_ROOM);
		finish();
	}

	/**
	 * Highlights only the list entry whose index equals step, so -1 highlights none; then sets
	 * label, retry button, icon and hint for the step.
	 */
	private void setCurrStep(int step) {

		for (int i = 0; i < mStepImgList.size(); i++) {
			if (step == i) {
				mStepImgList.get(i).setSelected(true);
			} else {
				mStepImgList.get(i).setSelected(false);
			}
		}

		for (int i = 0; i < mStepTxvList.size(); i++) {
			if (step == i) {
				mStepTxvList.get(i).setTextColor(getResources().getColor(R.color.talk_text_red));
			} else {
				mStepTxvList.get(i).setTextColor(getResources().getColor(R.color.talk_title));
			}
		}

		mCurrStep = step;
		if (mCurrStep == ADD_RED_SATELLITE_STEP_TWO) {
			mConfignBtn.setText("确定");
			mRetryBtn.setVisibility(View.VISIBLE);
			mStepIcon.setImageResource(R.drawable.config_red_satellite_step2);
		} else {
			mConfignBtn.setText("扫描二维码");
			mRetryBtn.setVisibility(View.GONE);
			mStepIcon.setImageResource(R.drawable.config_red_satellite_step1);
		}
		setHintText(mCurrStep);
	}

	private void scanRedSatellite() {
		Intent intent = new Intent(mContext, CaptureActivity.class);
		intent.putExtra("KEY_SCAN_TAG", "KEY_SCAN_RED_SATELLITE");
		// Request code 6 must match the check in onActivityResult.
		startActivityForResult(intent, 6);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogMgr.getInstance().d(TAG, "requestCode = " + requestCode + " >>> resultCode = " + resultCode);
		// Both request and result codes must be 6; a cancel or any other result leaves the step
		// unchanged and data is not read.
		if (requestCode == 6 && resultCode == 6) {
			mRedStlId = data.getStringExtra("redStlId");
			// A missing or empty id keeps the user on step one.
			if (mRedStlId != null && mRedStlId.length() > 0) {
				setCurrStep(ADD_RED_SATELLITE_STEP_TWO);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// ***************************************************************************************************************************************
	// 订阅引擎事件
	// ***************************************************************************************************************************************
	private void regObserver() {
		List<String> actionList = new ArrayList<String>();

		actionList.add(AssiContacts.AppAction.RET_ASK_ADD_RED_STAR);

		// observer is an instance field set at construction, so it is already non-null when
		// registered here.
		ObserverFactory.objectSubject().registerObserver(observer, actionList);

		isRegister = true;
	}

	@Override
	protected void onDestroy() {
		if (isRegister) {
			ObserverFactory.objectSubject().unregisterObserver(observer);
		}
		super.onDestroy();
	}

	/**
	 * Built with a WeakReference to this activity; onChanged reaches the activity through mContext
	 * and finish.
	 */
	IEngineObserver observer = new IEngineObserver(new WeakReference(this)) {

		@Override
		protected void onChanged(Object data) {
			Intent intent = (Intent) data;
			if (AssiContacts.AppAction.RET_ASK_ADD_RED_STAR.equals(intent.getAction())) {
				dismissProgressDialog();
				// Any KEY_RESULT other than "KEY_RESULT_SUCC", including none, counts as failure
				// and keeps the screen open so the user can try again.
				if (!"KEY_RESULT_SUCC".equals(intent.getStringExtra("KEY_RESULT"))) {
					ToastUtils.show(mContext, "添加红卫星失败");
				} else {
					ToastUtils.show(mContext, "添加红卫星成功");
					finish();
				}
			}
		}
	};

	private void setHintText(int step) {
		if (step == ADD_RED_SATELLITE_STEP_ONE) {
			// The resource's placeholder receives a red asterisk fragment, which Html.fromHtml
			// renders in colour.
			String hint_str = String.format(getResources().getString(R.string.add_red_satellite_hint_step1), "<font color='#ff6868'>* </font>");
			mHintTxv.setText(Html.fromHtml(hint_str));

			hint_str = getString(R.string.add_red_satellite_hint_step1_text);
			mHintTxv2.setText(hint_str);
		} else {
			String hint_str = String.format(getResources().getString(R.string.add_red_satellite_hint_step2), "<font color='#ff6868'>* </font>");
			mHintTxv.setText(Html.fromHtml(hint_str));

			hint_str = getString(R.string.add_red_satellite_hint_step2_text);
			mHintTxv2.setText(hint_str);
		}
	}

	/**
	 * Returns false only while the overlay exists and is visible; when it was never built
	 * (parentView null) clicks always pass.
	 */
	private boolean isClickAble() {
		boolean isClickAble = false;
		if (parentView != null && parentView.getVisibility() == View.VISIBLE) {

		} else {
			LogMgr.getInstance().i(TAG, "The view behind the invisible.");
			isClickAble = true;
		}
		return isClickAble;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;

		// In step two a back press steps back to scanning and is consumed, so the activity stays
		// open; in other steps the key goes to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mCurrStep == ADD_RED_SATELLITE_STEP_TWO) {
			setCurrStep(ADD_RED_SATELLITE_STEP_ONE);
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}
}
