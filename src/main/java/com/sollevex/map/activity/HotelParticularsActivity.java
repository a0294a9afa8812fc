/*
 * Shows one hotel reservation. onCreate reads the reservation id, hotel name, room name and user
 * info from the launching intent's extras, binds the views, hides the detail layout and starts
 * QueryReservationThread. That thread queries the reservation service off the main thread and
 * reports through the handler field: what 1025 carries the first reservation, and 1026 means
 * nothing came back. showReservationInfo copies mReservation into the views, so mReservation must
 * be set before it runs. showCancelDialog asks for confirmation, and CancelOrderThread calls the
 * cancel service and then posts what 1281 with the reservation id.
 */
package com.sollevex.map.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;
import com.sollevex.map.AppResources.IdRes;
import com.sollevex.map.AppResources.Layout2;
import com.sollevex.map.service.ReservationCancelService;
import com.sollevex.map.service.ReservationQueryService;
import com.sollevex.map.service.model.HotelReservation;
import com.sollevex.map.service.model.UserUniqueInfo;
import com.sollevex.map.util.DateUtil;
import com.sollevex.map.util.HotelTextUtil;

import java.util.List;

public class HotelParticularsActivity extends BaseActivity {
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every value is read through getExtras(), so the intent must carry a bundle; the user
		// info comes out as a stored object and is cast to UserUniqueInfo.
		resId = this.getIntent().getExtras().getString("resIDValue");
		hotelName = this.getIntent().getExtras().getString("hotelName");
		roomName = this.getIntent().getExtras().getString("roomName");
		userInfo = (UserUniqueInfo) this.getIntent().getExtras().get(
				"userUniqueInfo");
		
		this.setContentView(Layout2.hotel_particulars);
		mRootLayout = (LinearLayout) findViewById(IdRes.order_detail_layout);
		statusText = (TextView) findViewById(IdRes.order_status);
		roomNameText = (TextView) findViewById(IdRes.order_room_name);
		orderDateText = (TextView) findViewById(IdRes.order_date);
		totalPriceText = (TextView) findViewById(IdRes.order_total_price);
		hotelNameText = (TextView) findViewById(IdRes.order_hotel_name);
		checkInDateText = (TextView) findViewById(IdRes.check_in_date);
		checkOutDateText = (TextView) findViewById(IdRes.check_out_date);
		roomNameDetailText = (TextView) findViewById(IdRes.room_name_detail);
		mealPlanText = (TextView) findViewById(IdRes.meal_plan);
		roomPlanText = (TextView) findViewById(IdRes.room_plan);
		nightText = (TextView) findViewById(IdRes.night);
		contactNameText = (TextView) findViewById(IdRes.contact_name);
		contactPhoneText = (TextView) findViewById(IdRes.contact_phone);
		paymentTypeText = (TextView) findViewById(IdRes.payment_type);
		guaranteeText = (TextView) findViewById(IdRes.guarantee_type);
		backBtn = (Button) findViewById(IdRes.back_button);
		modifyBtn = (Button) findViewById(IdRes.modify_button);
		hotelImageView = (ImageView) findViewById(IdRes.hotel_image);
		// The detail layout stays invisible while the query runs, so views that are not yet filled
		// are not shown.
		mRootLayout.setVisibility(View.INVISIBLE);
		// This call must come after userInfo is read above, because queryReservation passes
		// userInfo.getUniqueId() to the thread.
		queryReservation(resId);
		backBtn.setOnClickListener(new BackClick(this));
		modifyBtn.setOnClickListener(new ModifyClick(this));
		hotelImageView.setOnClickListener(new HotelImageClickListener(this));
	}

	final void queryReservation(final String resId) {
		mLoadingDialog = LoadingDialog.create(this, false);
		mLoadingDialog.setMessage("查询中...");
		mLoadingDialog.show();
		new QueryReservationThread(this, userInfo.getUniqueId(), resId, handler)
				.start();
	}

	/**
	 * Static and given the activity explicitly, it reads activity.mReservation plus the
	 * intent-supplied hotelName and roomName. Only element 0 of each list is read (room types,
	 * room stays, meal plans, guests, profiles, payment types), so each list must hold at least
	 * one element, since get(0) on an empty list throws.
	 */
	static void showReservationInfo(HotelParticularsActivity activity) {
		activity.statusText.setText(HotelTextUtil.getStatusName(activity.mReservation.getStatus()));
		activity.roomNameText.setText(activity.mReservation.getRoomTypes().get(0).getName());
		// Keeps the text before the first T, so "xTy" shows "x"; the order date must contain a T,
		// because indexOf would return -1 and substring(0, -1) throws.
		activity.orderDateText.setText(activity.mReservation.getOrderDate().substring(0,
				activity.mReservation.getOrderDate().indexOf("T")));
		activity.totalPriceText.setText("总金额：" + DateUtil.formatPrice(activity.mReservation.getTotalAmount()));
		activity.hotelNameText.setText(activity.hotelName);
		// Check-in and check-out dates keep only the text before the first space, so each must
		// contain one.
		activity.checkInDateText.setText(activity.mReservation.getCheckInDate().substring(0,
				activity.mReservation.getCheckInDate().indexOf(" ")));
		activity.checkOutDateText.setText(activity.mReservation.getCheckOutDate().substring(0,
				activity.mReservation.getCheckOutDate().indexOf(" ")));
		activity.roomNameDetailText.setText(activity.roomName);
		// Shows the first stay's room count followed by a unit character, so a count of 2 gives
		// "2" and then that character.
		activity.nightText.setText(new StringBuilder(String.valueOf(
				activity.mReservation.getRoomStays().get(0).getRoomCount()))
				.append("间").toString());
		activity.mealPlanText.setText(activity.mReservation.getRoomStays().get(0)
				.getMealPlans().get(0).getName());
		activity.roomPlanText.setText(activity.mReservation.getRoomStays().get(0).getRoomPlan());
		activity.contactNameText.setText(activity.mReservation.getResGuests().get(0)
				.getProfiles().get(0).getContact().getName());
		activity.contactPhoneText.setText(activity.mReservation.getResGuests().get(0)
				.getProfiles().get(0).getContact().getPhone());
		// Payment type code: FG pays at the hotel, PP is prepaid
		TextView paymentText = activity.paymentTypeText;
		String paymentType = activity.mReservation.getPaymentTypes().get(0);
		// Any payment code other than FG or PP, including null, leaves the field blank.
		paymentText.setText("FG".equals(paymentType) ? "到店付款" : "PP".equals(paymentType) ? "预付" : "");
		// A null guarantee list and an unrecognised first guarantee type both end in the same
		// fallback label; a non-null list must still hold one element.
		if (activity.mReservation.getGuarantees() != null) {
			String guaranteeType = activity.mReservation.getGuarantees().get(0).getType();
			String guaranteeName = "";
			if ("Deposit".equals(guaranteeType)) {
				guaranteeName = "押金担保";
			} else if ("CC/DC/Voucher".equals(guaranteeType)) {
				guaranteeName = "信用卡担保";
			} else if ("PrePay".equals(guaranteeType)) {
				guaranteeName = "预付担保";
			}
			// guaranteeName is still empty only when none of the three known types matched.
			if (!"".equals(guaranteeName)) {
				activity.guaranteeText.setText(guaranteeName);
			} else {
				activity.guaranteeText.setText("未担保");
			}
		} else {
			activity.guaranteeText.setText("未担保");
		}
		// Orders in status C or I hide the button
		String status = activity.mReservation.getStatus();
		// Every other status, including null, leaves the back button visible, because the equals
		// calls are made on the literals.
		if ("C".equals(status) || "I".equals(status)) {
			activity.backBtn.setVisibility(View.GONE);
		} else {
			activity.backBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The positive and negative buttons get listeners built with this activity.
	 */
	static void showCancelDialog(HotelParticularsActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("您确认取消该订单吗?");
		builder.setPositiveButton("确定", new CancelConfirmListener(activity));
		builder.setNegativeButton("取消", new CancelDismissListener(activity));
		builder.create().show();
	}
	
	/**
	 * A non-static inner thread. queryReservation passes it the activity as context and the
	 * activity's handler, and start() runs the service query off the main thread.
	 */
	final class QueryReservationThread extends Thread {
		private String resId;

		private String userInfo;

		private Context context;

		private Handler handler;

		public QueryReservationThread(Context context, String uniqueId,
				String resId, Handler handler) {
			this.context = context;
			this.userInfo = uniqueId;
			this.handler = handler;
			this.resId = resId;
		}

		@Override
		public final void run() {
			ReservationQueryService hotel = new ReservationQueryService();
			List<HotelReservation> rResp = hotel.queryReservations(context, userInfo, resId);
			// Only the first reservation is forwarded. A null list, an empty list or a null first
			// element each send the bare 1026 message.
			if (rResp == null || rResp.isEmpty() || rResp.get(0) == null) {
				handler.sendEmptyMessage(1026);
			} else {
				Bundle b = new Bundle();
				// Stored under the key hotelRevervationInfo, spelled as written here, so the
				// receiving side must use that exact key.
				b.putSerializable("hotelRevervationInfo", rResp.get(0));
				Message msg = new Message();
				msg.what = 1025;
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Same shape as QueryReservationThread, but the cancel service takes the reservation id before
	 * the unique id.
	 */
	final class CancelOrderThread extends Thread {
		private String resId;

		private String userInfo;

		private Context context;

		private Handler handler;

		public CancelOrderThread(Context context, String uniqueId,
				String resId, Handler handler) {
			this.context = context;
			this.userInfo = uniqueId;
			this.handler = handler;
			this.resId = resId;
		}

		@Override
		public final void run() {
			ReservationCancelService proc = new ReservationCancelService();
			// 1281 is posted after this call returns, carrying the same id under resIDValue,
			// whatever the service did.
			proc.cancelReservation(context, resId, userInfo, "506");
			Bundle b = new Bundle();
			b.putString("resIDValue", resId);
			Message msg = new Message();
			msg.what = 1281;
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Built with this activity when the object is constructed, before onCreate runs. Both worker
	 * threads report only through this handler.
	 */
	Handler handler = new HotelQueryHandler(this);

	LoadingDialog mLoadingDialog;

	LinearLayout mRootLayout;

	String resId;

	String hotelName;

	String roomName;

	Button backBtn;

	private Button modifyBtn;

	/**
	 * Null until a reservation is stored, and showReservationInfo dereferences it without a check.
	 */
	HotelReservation mReservation;

	UserUniqueInfo userInfo;

	TextView statusText;

	TextView roomNameText;

	TextView orderDateText;

	TextView totalPriceText;

	TextView hotelNameText;

	TextView checkInDateText;

	TextView checkOutDateText;

	TextView roomNameDetailText;

	TextView nightText;

	TextView mealPlanText;

	TextView roomPlanText;

	TextView contactNameText;

	TextView contactPhoneText;

	TextView paymentTypeText;

	TextView guaranteeText;

	private ImageView hotelImageView;
}
