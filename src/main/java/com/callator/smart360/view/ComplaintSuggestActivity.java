/*
 * Lets the user send one of three kinds of feedback (a wished-for service, a suggestion or a
 * complaint) from three pages of a ViewFlipper that three tab buttons switch between. onCreate
 * inflates the layout, setupView binds every view, and addListeners registers the activity as
 * click listener and caps each of the three text fields. addListeners needs setupView to have run
 * first. onClick sends tab clicks to changeView and submit clicks to a validator. On valid input
 * the validator shows a cancelable progress dialog and hands the text to the UserEntity singleton,
 * whose callback dismisses the dialog and either finishes the screen or toasts a failure.
 */
package com.callator.smart360.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

public class ComplaintSuggestActivity extends BaseActivity {

	/**
	 * Tab label, underline view and flipper page share one index: 0 is hope-service, 1 is
	 * complaint and 2 is suggestion, as onClick and changeView assign them.
	 */
	private TextView mHopeServiceTagTv;
	private TextView mSuggestTagTv;
	private TextView mComplaintTagTv;
	private View mHopeServiceTagView;
	private View mSuggestTagView;
	private View mComplaintTagView;
	private ViewFlipper mComplaintSuggestViewContainer;
	LinearLayout mHopeServiceTagBtn;
	LinearLayout mSuggestTagBtn;
	LinearLayout mComplaintTagBtn;
	private Button mHopeServiceSubmitBtn;
	private Button mSuggestSubmitBtn;
	private Button mComplaintSubmitBtn;
	private EditText mHopeServiceEt;
	private EditText mSuggestEt;
	private EditText mComplaintEt;
	/**
	 * Phone number or email for the complaint page only; complaint() checks it against two
	 * patterns.
	 */
	private EditText mComplaintContactWayEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_suggest);

		initTitle("返回", "建议与投诉");
		setupView();
		addListeners();
	}

	private void setupView() {
		mHopeServiceTagTv = (TextView) findViewById(R.id.hope_service_tag_tv);
		mSuggestTagTv = (TextView) findViewById(R.id.suggest_tag_tv);
		mComplaintTagTv = (TextView) findViewById(R.id.complaint_tag_tv);

		mHopeServiceTagView = findViewById(R.id.hope_service_tag_view);
		mSuggestTagView = findViewById(R.id.suggest_tag_view);
		mComplaintTagView = findViewById(R.id.complaint_tag_view);

		mComplaintSuggestViewContainer = (ViewFlipper) findViewById(R.id.complaint_suggest_view_flipper);

		mHopeServiceTagBtn = (LinearLayout) findViewById(R.id.hope_service_tag_btn);
		mHopeServiceSubmitBtn = (Button) findViewById(R.id.hope_service_submit_btn);

		mSuggestTagBtn = (LinearLayout) findViewById(R.id.suggest_tag_btn);
		mSuggestSubmitBtn = (Button) findViewById(R.id.suggest_submit_btn);

		mComplaintTagBtn = (LinearLayout) findViewById(R.id.complaint_tag_btn);
		mComplaintSubmitBtn = (Button) findViewById(R.id.complaint_submit_btn);
		
		mHopeServiceEt = (EditText) findViewById(R.id.hope_service_et);
		mSuggestEt = (EditText) findViewById(R.id.suggest_et);
		mComplaintEt = (EditText) findViewById(R.id.complaint_et);
		
		mComplaintContactWayEt = (EditText) findViewById(R.id.complaint_contact_way_et);
	}

	private void addListeners() {
		mHopeServiceTagBtn.setOnClickListener(this);
		mSuggestTagBtn.setOnClickListener(this);
		mComplaintTagBtn.setOnClickListener(this);

		mHopeServiceSubmitBtn.setOnClickListener(this);
		mSuggestSubmitBtn.setOnClickListener(this);
		mComplaintSubmitBtn.setOnClickListener(this);
		// The same 300 limit is checked again on the trimmed text in each submit method. The
		// filter acts while typing, and the submit checks act on the value actually sent.
		this.lengthFilter(context, mHopeServiceEt, 300, "输入不能大于300个字符");
		this.lengthFilter(context, mSuggestEt, 300, "输入不能大于300个字符");
		this.lengthFilter(context, mComplaintEt, 300, "输入不能大于300个字符");
	}

	/**
	 * Replaces all of the EditText's filters with one filter that refuses any edit whose result
	 * would exceed max_length and shows err_msg as a toast. The plain LengthFilter would instead
	 * keep as much of the input as fits.
	 */
	public static void lengthFilter(final Context context, EditText editText,
			final int max_length, final String err_msg) {
		InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(
				max_length) {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// This is the length left once the replaced range dest[dstart, dend) is removed.
				// Example: the field holds 298 characters and the user pastes 5 with nothing
				// selected, so 298 + 5 = 303 > 300 and the whole paste is dropped with a toast.
				// Typing 2 characters gives exactly 300 and passes.
				int destLen = dest.length() - (dend - dstart);
				int sourceLen = end - start;
				// Reject the whole input and warn when it would exceed the limit
				if (destLen + sourceLen > max_length) {
					ToastUtils.show(context, err_msg);
					source = "";
				}
				// Returning source unchanged keeps the edit as entered. Returning the empty string
				// still removes any selected range but inserts nothing.
				return source;
			}
		} };
		editText.setFilters(filters);
	}

	@Override
	public void onClick(View v) {
		// Tab ids map to flipper indices here. The complaint tab is index 1 and the suggestion tab
		// is index 2, matching the colour cases in changeView.
		switch (v.getId()) {
		case R.id.hope_service_tag_btn:
			changeView(0);
			break;
		case R.id.complaint_tag_btn:
			changeView(1);
			break;
		case R.id.suggest_tag_btn:
			changeView(2);
			break;

		case R.id.hope_service_submit_btn:
			hopeService();
			break;
		case R.id.complaint_submit_btn:
			complaint();
			break;
		case R.id.suggest_submit_btn:
			suggest();
			break;

		// Closes the screen when the title bar's left button id is clicked.
		case R.id.title_left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows page position and marks its tab. The chosen tab's text and underline take the accent
	 * colour; the other two get dark grey text and a light grey underline. A position outside 0–2
	 * still flips the page but leaves the tab colours as they were.
	 */
	private void changeView(int position) {
		mComplaintSuggestViewContainer.setDisplayedChild(position);

		switch (position) {
		case 0:
			mHopeServiceTagTv.setTextColor(Color.parseColor("#ff6868"));
			mSuggestTagTv.setTextColor(Color.parseColor("#333333"));
			mComplaintTagTv.setTextColor(Color.parseColor("#333333"));

			mHopeServiceTagView.setBackgroundColor(Color
					.parseColor("#ff6868"));
			mSuggestTagView.setBackgroundColor(Color
					.parseColor("#d6d6d6"));
			mComplaintTagView.setBackgroundColor(Color
					.parseColor("#d6d6d6"));
			break;
		case 1:
			mHopeServiceTagTv.setTextColor(Color.parseColor("#333333"));
			mSuggestTagTv.setTextColor(Color.parseColor("#333333"));
			mComplaintTagTv.setTextColor(Color.parseColor("#ff6868"));

			mHopeServiceTagView.setBackgroundColor(Color
					.parseColor("#d6d6d6"));
			mSuggestTagView.setBackgroundColor(Color
					.parseColor("#d6d6d6"));
			mComplaintTagView.setBackgroundColor(Color
					.parseColor("#ff6868"));
			break;
		case 2:
			mHopeServiceTagTv.setTextColor(Color.parseColor("#333333"));
			mSuggestTagTv.setTextColor(Color.parseColor("#ff6868"));
			mComplaintTagTv.setTextColor(Color.parseColor("#333333"));

			mHopeServiceTagView.setBackgroundColor(Color
					.parseColor("#d6d6d6"));
			mSuggestTagView.setBackgroundColor(Color
					.parseColor("#ff6868"));
			mComplaintTagView.setBackgroundColor(Color
					.parseColor("#d6d6d6"));
			break;

		default:
			break;
		}
	}

	/**
	 * Validates in a fixed order (empty complaint, empty contact, over 300 characters, contact
	 * format), so only the first failing rule's toast shows. The contact must match an 11-digit
	 * mobile pattern (1, then one of 3, 4, 5, 7 or 8, then nine digits, e.g. 13812345678) or an
	 * email pattern. Anything else, such as 12812345678, reaches the final else.
	 */
	private void complaint() {
		String complaint = mComplaintEt.getText().toString().trim();
		String ContactWay = mComplaintContactWayEt.getText().toString().trim();

		if (TextUtils.isEmpty(complaint)) {
			ToastUtils.show(context, "投诉内容不能为空");
		} else if (TextUtils.isEmpty(ContactWay)) {
			ToastUtils.show(context, "联系方式不能为空");
		} else if (complaint.length() > 300) {
			ToastUtils.show(context, "输入不能大于300个字符");
		} else if (ContactWay.matches("^[1][34578][0-9]{9}$")
				|| ContactWay
						.matches("^(([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+)$")) {

			// The cancelable progress dialog stays up until the callback below dismisses it.
			showProgressDialogCanCancel(R.string.common_setting_toast);

			UserEntity.getInstance().sendComplaint(complaint, ContactWay,
					new UserEntity.IEntityNotifyCallbk() {
						@Override
						public void onEvent(int type, Object param) {
							// Dismissing before the switch closes the dialog whatever result type
							// arrives, including types not handled below.
							dismissProgressDialog();
							switch (type) {
							case CALLBACK_TYPE_SEND_COMPLAINT_SUCCESS:
								ToastUtils.show(context,
										"提交成功");
								finish();
								break;
							// A BaseException param gets the generic operation-failed text, and
							// any other param, null included, gets the network-error text. The
							// screen stays open so the user can resubmit.
							case CALLBACK_TYPE_SEND_COMPLAINT_EXCEPTION:
								String fail_msg = getString(R.string.common_network_exception);
								if (param instanceof BaseException) {
									fail_msg = getString(R.string.common_operate_fail);
								}
								ToastUtils.show(context, fail_msg);
								break;

							default:
								break;
							}
						}
					});
		} else {
			ToastUtils.show(getApplicationContext(),
					"手机号或邮箱格式不正确");
		}

	}

	/**
	 * Same flow as complaint() without a contact field. The trimmed text must be non-empty and at
	 * most 300 characters before sendSuggest runs with its own success and exception types.
	 */
	private void suggest() {
		String suggest = mSuggestEt.getText().toString().trim();
		if (TextUtils.isEmpty(suggest)) {
			ToastUtils.show(context, "建议内容不能为空");
		} else if (suggest.length() > 300) {
			ToastUtils.show(context, "输入不能大于300个字符");
		} else {
			showProgressDialogCanCancel(R.string.common_setting_toast);

			UserEntity.getInstance().sendSuggest(suggest,
					new UserEntity.IEntityNotifyCallbk() {
						@Override
						public void onEvent(int type, Object param) {
							dismissProgressDialog();
							switch (type) {
							case CALLBACK_TYPE_SEND_SUGGEST_SUCCESS:
								ToastUtils.show(context,
										"提交成功");
								finish();
								break;
							case CALLBACK_TYPE_SEND_SUGGEST_EXCEPTION:
								String fail_msg = getString(R.string.common_network_exception);
								if (param instanceof BaseException) {
									fail_msg = getString(R.string.common_operate_fail);
								}
								ToastUtils.show(context, fail_msg);
								break;

							default:
								break;
							}
						}
					});

		}

	}

	/**
	 * Same checks as suggest() for the hope-service page. Success toasts and finishes the
	 * activity; failure leaves it open with the text intact.
	 */
	private void hopeService() {
		String hope = mHopeServiceEt.getText().toString().trim();
		if (TextUtils.isEmpty(hope)) {
			ToastUtils.show(context, "希望提供的服务内容不能为空");
		} else if (hope.length() > 300) {
			ToastUtils.show(context, "输入不能大于300个字符");
		} else {
			showProgressDialogCanCancel(R.string.common_setting_toast);

			UserEntity.getInstance().sendHopeService(hope,
					new UserEntity.IEntityNotifyCallbk() {
						@Override
						public void onEvent(int type, Object param) {
							dismissProgressDialog();
							switch (type) {
							case CALLBACK_TYPE_SEND_HOPE_SERVICE_SUCCESS:
								ToastUtils.show(context,
										"提交成功");
								finish();
								break;
							case CALLBACK_TYPE_SEND_HOPE_SERVICE_EXCEPTION:
								String fail_msg = getString(R.string.common_network_exception);
								if (param instanceof BaseException) {
									fail_msg = getString(R.string.common_operate_fail);
								}
								ToastUtils.show(context, fail_msg);
								break;

							default:
								break;
							}
						}
					});

		}
	}
}
