/*
 * Collects card guarantee details for a hotel booking and submits the reservation. onCreate reads
 * the hotel name, room name, availability, user and result objects from the intent extras, binds
 * the views, and attaches listeners and input filters. The bank index typeIndex, set when a result
 * with code 1794 arrives, decides which of four input rows updateVisibility shows.
 * ReservationThread calls HotelReservationClient.reserve off the main thread and reports to the
 * handler with code 2305 and a bundle on success, 2306 for a null result, or 2307 for a failed
 * one.
 */
package com.sollevex.map.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;
import com.callator.base.common.utl.LogManager;
import com.sollevex.map.AppResources;
import com.sollevex.map.service.HotelReservationClient;
import com.sollevex.map.service.model.HotelAvailInfo;
import com.sollevex.map.service.model.HotelReservationInfo;
import com.sollevex.map.service.model.HotelResultInfo;
import com.sollevex.map.service.model.ReservationInfo;
import com.sollevex.map.service.model.UserUniqueInfo;
import com.sollevex.map.util.DateUtil;

import java.lang.reflect.Field;
import java.util.Calendar;

public class HotelGuaranteeActivity extends BaseActivity {

	private RelativeLayout rootLayout;
	TextView bankNameView;
	EditText cardNoEdit;
	private View primaryRow;
	private LinearLayout primaryRowLayout;
	EditText cvvEdit;
	private View secondaryRow;
	private LinearLayout secondaryRowLayout;
	EditText extraEdit;
	private RelativeLayout dateLayout;
	TextView dateText;
	private View thirdRow;
	private RelativeLayout thirdRowLayout;
	private View fourthRow;
	private LinearLayout fourthRowLayout;
	EditText inputEdit;
	private TextView priceText;
	private Button submitButton;
	private Button payButton;

	/**
	 * Both arrays hold 15 entries in matching order, and typeIndex indexes bankNames, so a
	 * returned position must lie within 0 to 14.
	 */
	String[] bankNames = new String[] { "中国银行-信用卡", "交通银行-信用卡", "中国建设银行-信用卡",
			"招商银行-信用卡", "广发银行-信用卡", "中国光大银行-信用卡", "中国民生银行-信用卡", "中信银行-信用卡",
			"浦发银行-信用卡", "兴业银行-信用卡", "上海银行-信用卡", "宁波银行-信用卡", "东亚银行-信用卡",
			"北京银行-信用卡", "江苏银行-信用卡" };
	String[] bankCodes = new String[] { "1", "3", "5", "11", "13", "15", "16",
			"17", "18", "20", "21", "25", "26", "27", "28" };
	/**
	 * Starts at 0, so before any bank is chosen updateVisibility shows only the primary row.
	 */
	int typeIndex;
	String hotelName;
	String roomName;

	DatePickerDialog.OnDateSetListener dateSetListener;
	HotelResultInfo hotelResultInfo;
	ReservationInfo reservationInfo;
	UserUniqueInfo userUniqueInfo;
	HotelAvailInfo hotelAvailInfo;
	long loadTime;
	LoadingDialog helper;
	DatePickerDialog datePickerDialog;
	/**
	 * Year-and-month picker; onDateChanged titles the outer datePickerDialog field rather than
	 * this instance, so that field must hold the dialog being shown. Month is zero-based, so month
	 * 5 gives a title ending in "6月".
	 */
	final class HiddenDayDatePickerDialog extends DatePickerDialog {
		public HiddenDayDatePickerDialog(Context context,
				DatePickerDialog.OnDateSetListener callBack, int year,
				int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public final void onDateChanged(DatePicker view, int year,
				int month, int day) {
			super.onDateChanged(view, year, month, day);
			datePickerDialog.setTitle(new StringBuilder().append(year).append("年")
					.append(month + 1).append("月").toString());
		}

		// Hides the day column so that only year and month can be picked.
		@Override
		public final void show() {
			super.show();
			DatePicker datePicker = findDatePicker((ViewGroup) (this)
					.getWindow().getDecorView());
			if (datePicker != null) {
				Class cls = datePicker.getClass();
				try {
					Field dayFiled;
					// Keeps the release string up to its last "." and compares it with 4.0:
					// "4.4.2" gives 4.4, which selects mDaySpinner, while "4.0.3" gives 4.0, which
					// selects mDayPicker. A release with no "." makes substring throw, and the
					// catch block takes over.
					double val = Double.parseDouble(Build.VERSION.RELEASE
							.substring(0,
									Build.VERSION.RELEASE.lastIndexOf(".")));
					if (val > 4.0) {
						dayFiled = cls.getDeclaredField("mDaySpinner");
						dayFiled.setAccessible(true);
						((LinearLayout) dayFiled.get(datePicker))
								.setVisibility(View.GONE);
					} else {
						dayFiled = cls.getDeclaredField("mDayPicker");
						dayFiled.setAccessible(true);
						((LinearLayout) dayFiled.get(datePicker))
								.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					LogManager.printStackTrace(e);
					// Falls back to hiding the third child of the picker's first child group; any
					// error here is swallowed, leaving the day column visible.
					try {
						((ViewGroup) datePicker.getChildAt(0))
								.getChildAt(2).setVisibility(View.GONE);
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	/**
	 * Depth-first search in child order that returns the first DatePicker found, or null if the
	 * group is null or contains none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	final void showExitConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您的支付尚未完成,是否确定要离开当前页面?");
		// Both listeners get this activity, so they can act on it once the user chooses.
		builder.setPositiveButton("确定", new ConfirmExitListener(this));
		builder.setNegativeButton("取消", new CancelExitListener(this));
		builder.create().show();
	}

	// Starts a background task for the given reservation.
	static void startReservationTask(HotelGuaranteeActivity activity,
			HotelReservationInfo info) {
		// Each call starts a separate thread, so repeated calls run their tasks concurrently.
		new Thread(new ReservationTask(activity, info)).start();
	}

	private void updateVisibility() {
		// Drops everything from the first "." onward, so "328.00" is shown as "￥328"; a price
		// without a "." is shown whole.
		priceText.setText(DateUtil.formatPrice(hotelResultInfo.getTotalPrice()));
		// Every row and its layout are hidden first, so the switch only turns on what the chosen
		// bank needs; otherwise rows from a previously chosen bank would stay visible.
		primaryRow.setVisibility(View.GONE);
		primaryRowLayout.setVisibility(View.GONE);
		secondaryRow.setVisibility(View.GONE);
		secondaryRowLayout.setVisibility(View.GONE);
		thirdRow.setVisibility(View.GONE);
		thirdRowLayout.setVisibility(View.GONE);
		fourthRow.setVisibility(View.GONE);
		fourthRowLayout.setVisibility(View.GONE);
		// Indexes 0, 2, 6 and 14 show the primary row; 4 and 8 add the third and fourth rows; 5
		// and 10 show all four; 7 and 9 show only the third and fourth rows. Indexes 1, 3, 11, 12
		// and 13, and any other value, show none. For example, typeIndex 5 shows all four rows.
		switch (typeIndex) {
		case 0:
		case 2:
		case 6:
		case 14:
			primaryRow.setVisibility(View.VISIBLE);
			primaryRowLayout.setVisibility(View.VISIBLE);
			break;
		case 4:
		case 8:
			primaryRow.setVisibility(View.VISIBLE);
			primaryRowLayout.setVisibility(View.VISIBLE);
			thirdRow.setVisibility(View.VISIBLE);
			thirdRowLayout.setVisibility(View.VISIBLE);
			fourthRow.setVisibility(View.VISIBLE);
			fourthRowLayout.setVisibility(View.VISIBLE);
			break;
		case 5:
		case 10:
			primaryRow.setVisibility(View.VISIBLE);
			primaryRowLayout.setVisibility(View.VISIBLE);
			secondaryRow.setVisibility(View.VISIBLE);
			secondaryRowLayout.setVisibility(View.VISIBLE);
			thirdRow.setVisibility(View.VISIBLE);
			thirdRowLayout.setVisibility(View.VISIBLE);
			fourthRow.setVisibility(View.VISIBLE);
			fourthRowLayout.setVisibility(View.VISIBLE);
			break;
		case 7:
		case 9:
			thirdRow.setVisibility(View.VISIBLE);
			thirdRowLayout.setVisibility(View.VISIBLE);
			fourthRow.setVisibility(View.VISIBLE);
			fourthRowLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
		case 3:
		case 11:
		case 12:
		case 13:
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Branches on resultCode rather than requestCode, and only 1794 is handled; its data must
		// carry a "position" extra.
		switch (resultCode) {
		case 1794: {
			typeIndex = data.getExtras().getInt("position");
			bankNameView.setText(bankNames[typeIndex]);
			// Clears the card number, CVV and date so values typed for the previous bank are not
			// kept; extraEdit and inputEdit keep their text.
			cardNoEdit.setText("");
			cvvEdit.setText("");
			dateText.setText("");
			updateVisibility();
			break;
		}
		default:
			break;
		}
		// The superclass is called for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be present; a missing Bundle makes getExtras() return null and the call
		// throws, and the serializable values are cast to the expected model types.
		hotelName = getIntent().getExtras().getString("hotelName");
		roomName = getIntent().getExtras().getString("roomName");
		hotelAvailInfo = (HotelAvailInfo) getIntent().getExtras()
				.getSerializable("hotelAvailRSInfo");
		userUniqueInfo = (UserUniqueInfo) getIntent().getExtras()
				.getSerializable("userUniqueInfo");
		hotelResultInfo = (HotelResultInfo)getIntent().getExtras()
				.getSerializable("hotelResRSInfo");
		reservationInfo = new ReservationInfo();
		loadTime = Calendar.getInstance().getTimeInMillis();
		setContentView(AppResources.Layout2.activity_hotel_guarantee);
		rootLayout = (RelativeLayout) findViewById(AppResources.IdRes.root_layout);
		bankNameView = (TextView) findViewById(AppResources.IdRes.bank_name);
		cardNoEdit = (EditText) findViewById(AppResources.IdRes.card_no);
		primaryRow = findViewById(AppResources.IdRes.primary_row);
		primaryRowLayout = (LinearLayout) findViewById(AppResources.IdRes.primary_row_layout);
		cvvEdit = (EditText) findViewById(AppResources.IdRes.cvv);
		secondaryRow = findViewById(AppResources.IdRes.secondary_row);
		secondaryRowLayout = (LinearLayout) findViewById(AppResources.IdRes.secondary_row_layout);
		extraEdit = (EditText) findViewById(AppResources.IdRes.extra_edit);
		dateLayout = (RelativeLayout) findViewById(AppResources.IdRes.date_layout);
		dateText = (TextView) findViewById(AppResources.IdRes.date_text);
		thirdRow = findViewById(AppResources.IdRes.third_row);
		thirdRowLayout = (RelativeLayout) findViewById(AppResources.IdRes.third_row_layout);
		fourthRow = findViewById(AppResources.IdRes.fourth_row);
		fourthRowLayout = (LinearLayout) findViewById(AppResources.IdRes.fourth_row_layout);
		inputEdit = (EditText) findViewById(AppResources.IdRes.input_edit);
		priceText = (TextView) findViewById(AppResources.IdRes.price_text);
		submitButton = (Button) findViewById(AppResources.IdRes.submit_button);
		payButton = (Button) findViewById(AppResources.IdRes.pay_button);
		// Must run after every view and hotelResultInfo are assigned, because it sets priceText
		// and toggles all four row pairs.
		updateVisibility();
		payButton.setOnClickListener(new PayClickListener(this));
		// Card input passes CardNoFilter and is then capped at 20 characters; the CVV is capped at
		// 3.
		cardNoEdit.setFilters(new InputFilter[] { new CardNoFilter(this),
				new InputFilter.LengthFilter(20) });
		cvvEdit.setFilters(new InputFilter[] { new CvvFilter(this),
				new InputFilter.LengthFilter(3) });
		dateSetListener = new DateSetHandler(this);
		rootLayout.setOnClickListener(new RootClickListener(this));
		dateLayout.setOnClickListener(new DateClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * Created when the field is initialized, before onCreate runs, with this activity passed in.
	 */
	Handler handler = new ReservationHandler(this);

	/**
	 * Runs a reservation request and posts its outcome to the handler given to the constructor.
	 */
	final class ReservationThread extends Thread {
		private Handler handler;

		public ReservationThread(Handler handler){
			super();
			this.handler = handler;
		}

		@Override
		public final void run() {
			// When guarantee info is present, the stay is moved to start five minutes from now
			// while keeping its length: new end = old end + (now − old start) + 5 minutes. For
			// example, with start 14:00, end 16:00 and now 14:30, the stay becomes 14:35 to 16:35.
			if(!DateUtil.isEmpty(hotelAvailInfo.getGuaranteeInfo())){
				Calendar calendar = Calendar.getInstance();
				long checkoutTime = DateUtil.parseTime(hotelResultInfo.getEndTime())
						+ (calendar.getTimeInMillis() - DateUtil.parseTime(hotelResultInfo.getStartTime()));
				// 5*1000*60 is 300000 ms, which is five minutes.
				calendar.setTimeInMillis(calendar.getTimeInMillis()+5*1000*60);
				checkoutTime = checkoutTime + 5*1000*60;
				// Overwrites the shared hotelResultInfo, so running this again shifts the
				// already-shifted times.
				hotelResultInfo.setStartTime(DateUtil.formatTime(calendar.getTimeInMillis(), 2));
				hotelResultInfo.setEndTime(DateUtil.formatTime(checkoutTime, 2));
			}
			// The network call blocks this worker thread, and its result may be null.
			HotelReservationInfo result = new HotelReservationClient().reserve(
					HotelGuaranteeActivity.this, hotelResultInfo);
			if (result != null) {
				if (result.isFailed()) {
					Message msg = new Message();
					msg.what = 2307;
					this.handler.sendMessage(msg);
				} else {
					// Passes the same hotel name, room name, availability and user data on,
					// together with the reservation result.
					Bundle bundle = new Bundle();
					bundle.putString("hotelName", hotelName);
					bundle.putString("roomName", roomName);
					bundle.putSerializable("hotelReservationInfo", result);
					bundle.putSerializable("hotelAvailRSInfo", hotelAvailInfo);
					bundle.putSerializable("userUniqueInfo", userUniqueInfo);
					
					Message msg = new Message();
					msg.what = 2305;
					msg.setData(bundle);
					this.handler.sendMessage(msg);
				}
			} else {
				this.handler.sendEmptyMessage(2306);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Reacting only when the repeat count is 0 means holding the key down opens a single
			// dialog.
			if (event.getRepeatCount() == 0) {
				showExitConfirm();
			}
			// Back always returns false without calling super, so the default back handling does
			// not start here; leaving depends on the dialog.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
