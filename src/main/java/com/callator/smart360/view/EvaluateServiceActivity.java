/*
 * Lets the user rate an order from one to five stars and write a review, then submits both through
 * OrderMgr. onCreate reads the order and merchant from the intent, binds the views, preselects
 * five stars and then attaches listeners. Each star carries a "score@@@index" tag, and the shared
 * onClick turns that tag into a call to changeView, which sets mScore and repaints the stars. On a
 * successful send, the caller gets back the order's list position with RESULT_OK.
 */
package com.callator.smart360.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.order.EvaluateDetail;
import com.callator.smart360.model.order.OrderMgr;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

/**
 * 订单评价
 *
 */
public class EvaluateServiceActivity extends BaseActivity  {

	private final static String LOGTAG = "[EvaluateServiceActivity]";
	private LogMgr mLogMgr = LogMgr.getInstance();
	
	private TextView mEvaluateScoreDescTv;
	private TextView mEvaluateTextLengthTv;
	private EditText mEvaluateTextEt;
	private LinearLayout mEvaluateSendBtn;
	private ImageView[] mEvaluateScoreIvs;

	private String mOrderId;
	private int mScore;
	/**
	 * Row index of this order in the caller's list, or -1 when the extra is absent; it is echoed
	 * back in the result so the caller can locate the row.
	 */
	private int mPosition;
	
	/**
	 * Defaults to 0 when the intent has no merchant id extra.
	 */
	private int merchantId;
	private String merchantName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_service);
		
		initTitle(getString(R.string.common_back),getString(R.string.order_evaluate_this_service));
		
		getintentData();
		
		// setupView must run before addListeners, because the view fields stay null until
		// findViewById assigns them.
		setupView();
		addListeners();
		
	}
	
	private void getintentData() {
		Intent newIntent = getIntent();
		mOrderId = newIntent.getStringExtra("EXTRA_KEY_ORDER_ID_STRING");
		merchantId = newIntent.getIntExtra("EXTRA_KEY_MERCHANTID_INT", 0);
		merchantName = newIntent.getStringExtra("EXTRA_KEY_MERCHANTNAME_STRING");
		mPosition = newIntent.getIntExtra("EXTRA_KEY_ORDER_LIST_POSITION_INT",-1);
		mLogMgr.i(LOGTAG, "==>EvaluateServiceActivity::getintentData()::mOrderId:"+mOrderId+";"+"merchantId:"+merchantId+";"+"merchantName:"+merchantName);
	}

	private void setupView() {
		mEvaluateScoreDescTv=(TextView) findViewById(R.id.evaluate_service_score_desc_tv);
		mEvaluateTextLengthTv=(TextView) findViewById(R.id.evaluate_service_text_length_tv);
		mEvaluateTextEt=(EditText) findViewById(R.id.evaluate_service_text_et);
		mEvaluateSendBtn=(LinearLayout) findViewById(R.id.evaluate_service_send_btn);
		
		
		// Index i stands for a score of i + 1, so the array order must match the stars' order in
		// the layout.
		mEvaluateScoreIvs = new ImageView[5];
		
		mEvaluateScoreIvs[0]=(ImageView) findViewById(R.id.evaluate_service_1_score_iv);
		mEvaluateScoreIvs[1]=(ImageView) findViewById(R.id.evaluate_service_2_score_iv);
		mEvaluateScoreIvs[2]=(ImageView) findViewById(R.id.evaluate_service_3_score_iv);
		mEvaluateScoreIvs[3]=(ImageView) findViewById(R.id.evaluate_service_4_score_iv);
		mEvaluateScoreIvs[4]=(ImageView) findViewById(R.id.evaluate_service_5_score_iv);
		
	
		// Index 4 preselects all five stars, so mScore starts at 5 if the user never taps a star.
		changeView(4);
	}
	private void addListeners() {
		mEvaluateSendBtn.setOnClickListener(this);
		for (int i = 0; i < mEvaluateScoreIvs.length; i++) {
			mEvaluateScoreIvs[i].setOnClickListener(this);
			// The tag is parsed in onClick's default branch; for example, "score@@@2" yields index
			// 2, which is a score of 3.
			mEvaluateScoreIvs[i].setTag("score@@@"+i);
		}
		mEvaluateTextEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				// The counter shows the untrimmed length, while the send check uses the trimmed
				// text, so the two numbers can differ.
				mEvaluateTextLengthTv.setText(""+str.length());
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluate_service_send_btn:
			String text=mEvaluateTextEt.getText().toString().trim();
			// The limit is checked after trimming, and empty text is not rejected, so a review
			// with no text is still sent.
			if (text.length()>300) {
				ToastUtils.show(context, "输入不能大于300个字符");
			}else {
				sendEvaluate(text);
			}
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			// Star taps land here because they have no case of their own; views without a
			// "score@@@" tag are ignored.
			Object obj = v.getTag();
			if(obj != null&&obj instanceof String && ((String)obj).contains("@@@")){
				String[] arr = ((String)obj).split("@@@");
				if(arr[0].equals("score")){
					int position = Integer.parseInt(arr[1]);
					changeView(position);
				}
			}
			break;
		}
	}
	
	private void sendEvaluate(String text) {
		EvaluateDetail evaluateDetail=new EvaluateDetail();
		evaluateDetail.setEvaluateContent(text);
		evaluateDetail.setEvaluateScore(mScore);
		evaluateDetail.setOrderId(mOrderId);
		evaluateDetail.setServiceProviderMerchantId(merchantId);
		evaluateDetail.setServiceProviderMerchantName(merchantName);
		// The dialog is dismissed only in the exception branch; on success the activity finishes
		// instead.
		showProgressDialogCanCancel(R.string.common_setting_toast);
		OrderMgr.getInstance().sendEvaluate(evaluateDetail, new OrderMgr.IOrderNotifyCallbk() {
			
			@Override
			public void onEvent(int type, Object param) {
				switch (type) {
				case CALLBACK_TYPE_SEND_EVALUATE_RESULT:
					Intent data = new Intent();
					data.putExtra("EXTRA_KEY_ORDER_LIST_POSITION_INT",mPosition);
					setResult(Activity.RESULT_OK, data);
					finish();
					break;
				case CALLBACK_TYPE_SEND_EVALUATE_EXCEPTION:
					dismissProgressDialog();
					String str = getString(R.string.common_network_exception);
					Exception e=(Exception)param;
					// A BaseException gets a generic failure message, while any other exception is
					// shown as a network error.
					if (e instanceof BaseException) {
						str = "操作失败";
					}
					ToastUtils.show(getApplicationContext(), str);
					break;

				default:
					break;
				}
			}
		});
	}
	/**
	 * Example: position 2 gives mScore 3, description array entry 2, red stars at indexes 0 to 2
	 * and grey stars at 3 and 4. The description array needs at least five entries.
	 */
	private void changeView(int position) {
		mScore = position + 1;
		mEvaluateScoreDescTv.setText(getResources().getStringArray(R.array.order_evaluate_score_desc_arr)[mScore-1]);
		int i = 0;
		for (i = 0; i <= position; i++) {
			mEvaluateScoreIvs[i].setImageResource(R.drawable.big_star_red);
		}
		for (i = position + 1; i < mEvaluateScoreIvs.length; i++) {
			mEvaluateScoreIvs[i].setImageResource(R.drawable.big_star_grey);
		}
	}
}
