/*
 * Collects guest name and phone for a hotel room booking, shows stay dates, arrival time and price
 * terms, and builds the reservation request. onCreate reads the serialized booking objects from
 * the intent extras and derives arrivalTime and initialArrivalTime before populateViews, which
 * needs both. Network calls run on worker threads (ReservationThread, AvailabilityThread), which
 * report outcomes to handler as message codes. updateSubmitButton enables payButton only when name
 * and phone are non-empty. The back key opens an exit confirmation dialog instead of leaving at
 * once.
 */
package com.sollevex.map.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;
import com.callator.base.common.utl.BaseContext;
import com.sollevex.map.AppResources;
import com.sollevex.map.service.HotelAvailabilityClient;
import com.sollevex.map.service.HotelReservationClient;
import com.sollevex.map.service.model.HotelAvailInfo;
import com.sollevex.map.service.model.HotelReservationInfo;
import com.sollevex.map.service.model.HotelResultInfo;
import com.sollevex.map.service.model.ReservationGuest;
import com.sollevex.map.service.model.RoomStay;
import com.sollevex.map.service.model.UserUniqueInfo;
import com.sollevex.map.info.GuestRoom;
import com.sollevex.map.util.DateUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 酒店-填写订单界面
 */
public class HotelFillOrderActivity extends BaseActivity {

	Button payButton;
	LoadingDialog loadingDialog;
	private Button submitButton;
	private TextView hotelNameView;
	private TextView checkInView;
	private TextView checkOutView;
	TextView nightsView;
	private TextView roomNameView;
	RelativeLayout priceLayout;
	private EditText nameInput;
	private EditText phoneInput;
	private TextView arrivalTimeView;
	private TextView priceDetailView;
	private RelativeLayout arrivalLayout;
	private TextView totalView;
	/**
	 * Created with this activity when the instance is built; both worker threads post their result
	 * messages to it.
	 */
	Handler handler = new ResultHandler(this);
	UserUniqueInfo userUniqueInfo;
	RoomStay roomStay;
	HotelAvailInfo availInfo;

	GuestRoom roomInfo;
	/**
	 * Starts with a two-digit hour, because later code parses substring(0, 2) and the text before
	 * the first ":" as the hour; a latest-arrival value such as "18:00:00.000" becomes "18:00:00".
	 */
	String arrivalTime;// 最晚到店时间
	String hotelName;
	String userName;
	String userPhone;
	String roomCount;
	/**
	 * Snapshot taken in onCreate, so populateViews can compare the current arrival hour against
	 * the starting one.
	 */
	String initialArrivalTime;// 初始最晚到店时间

	// 退出确认框
	final void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("你的订单尚未填写完成,是否确定要离开当前页面?");
		builder.setPositiveButton("确定", new ExitConfirmListener(this));
		builder.setNegativeButton("取消", new ExitCancelListener(this));
		builder.create().show();
	}

	static void startReservationInfoTask(HotelFillOrderActivity activity,
			HotelReservationInfo reservationInfo) {
		// Starts a fresh, untracked thread for each call; nothing here waits for it or keeps a
		// reference to it.
		new Thread(new ReservationInfoTask(activity, reservationInfo)).start();
	}

	// 注意第一和第二个参数以相反顺序传给任务
	static void startBackgroundTask(HotelFillOrderActivity activity,
			String first, String second, String third) {
		new Thread(new BackgroundTask(activity, second, first, third)).start();
	}

	// 判断是否可以提交订单
	final void updateSubmitButton() {
		// Both fields stay null until stored preferences or the text watchers fill them, so null
		// and empty text alike disable payment.
		if (userName == null || userPhone == null || "".equals(userName)
				|| "".equals(userPhone)) {
			payButton.setBackgroundResource(AppResources.DrawableRes.button_disabled);
			payButton.setEnabled(false);
		} else {
			payButton.setEnabled(true);
			payButton.setBackgroundResource(AppResources.DrawableRes.button_enabled);
		}
	}

	// 初始化页面填写数据和状态
	final void populateViews() {
		// 初始化账户信息
		BaseContext baseContext = new BaseContext(this);
		// Only a stored non-null value is copied into the field and input; otherwise the field
		// stays null and updateSubmitButton disables the pay button.
		if (baseContext.getPrefString("ACCOUNT_USER_NAME") != null) {
			userName = baseContext.getPrefString("ACCOUNT_USER_NAME");
			nameInput.setText(baseContext.getPrefString("ACCOUNT_USER_NAME"));
		}
		if (baseContext.getPrefString("ACCOUNT_PHONE_NUM") != null){
			userPhone=baseContext.getPrefString("ACCOUNT_PHONE_NUM");
			phoneInput.setText(baseContext.getPrefString("ACCOUNT_PHONE_NUM"));
		}
		hotelNameView.setText(hotelName);
		roomNameView.setText(roomInfo.getRoomName());
		// Shows only the text before the first "T" of check-in and check-out, so both values must
		// contain a "T".
		checkInView.setText(availInfo.getCheckIn().subSequence(0,
				availInfo.getCheckIn().indexOf("T")));
		checkOutView.setText(availInfo.getCheckOut().subSequence(0,
				availInfo.getCheckOut().indexOf("T")));
		// nightsView shows the room count with the rooms suffix, not a night count.
		nightsView.setText(availInfo.getRoomCount() + "间");

		// 如果该房间有最晚到店时间，则将到店时间设置为最晚到店时间，不能改变
		if (roomInfo.getLatestArrival() != null
				&& !"".equals(roomInfo.getLatestArrival())
				&& !"null".equals(roomInfo.getLatestArrival())) {
			// Combines the date part of the booking dateTime with the current arrivalTime. The
			// time between the last "T" and the last "+" is kept, so a result ending
			// "T18:00:00+08:00" gives "18:00:00", shown as "18:00之前".
			String date = DateUtil.computeArrivalTime(availInfo.getDateTime()
					.subSequence(0, availInfo.getDateTime().indexOf("T"))
					.toString(), arrivalTime);
			arrivalTime = date.substring(date.lastIndexOf("T") + 1,
					date.lastIndexOf("+"));
			arrivalTimeView.setText(arrivalTime.substring(0,
					arrivalTime.lastIndexOf(":"))
					+ "之前");
		} else if (roomInfo.getGuarantee() != null
				&& !"".equals(roomInfo.getGuarantee())) {
			// 隐藏到店时间
			arrivalLayout.setVisibility(View.GONE);
			// For a guaranteed room with no latest-arrival time, the arrival row is hidden;
			// arrivalTime keeps its onCreate value and the guarantee check below still reads it.
			arrivalTimeView.setVisibility(View.GONE);
		} else {
			arrivalLayout.setVisibility(View.VISIBLE);
			arrivalTimeView.setVisibility(View.VISIBLE);
			String date = DateUtil.computeArrivalTime(availInfo.getDateTime()
					.subSequence(0, availInfo.getDateTime().indexOf("T"))
					.toString(), arrivalTime);
			arrivalTime = date.substring(date.lastIndexOf("T") + 1,
					date.lastIndexOf("+"));
			arrivalTimeView.setText(arrivalTime.substring(0,
					arrivalTime.lastIndexOf(":"))
					+ "之前");
		}

		// 初始化按钮和状态
		// 1.有预付规则
		if (roomStay.getDepositRules() != null) {
			// Deposit rules win over any guarantee policy. The total is labelled as a guarantee
			// total, and only the first room rate's deadline decides which tip is shown.
			totalView.setText("担保总额: " + DateUtil.formatPrice(roomStay.getTotalPrice()));
			payButton.setText("担保");
			if (roomStay.getRoomRates() != null) {
				// 房间政策支持取消
				if (DateUtil.isDeadlineSet(roomStay.getRoomRates().get(0)
						.getDeadline())) {
					String depositTip = String.format(getResources()
							.getString(AppResources.StringRes.deposit_tip_format),
							roomStay.getRoomRates().get(0).getDeadline());
					priceDetailView.setText(depositTip);
				} else {
					// 房间政策不支持退订
					priceDetailView
							.setText(AppResources.StringRes.no_deposit_tip);
				}
			}else {
				priceDetailView.setText(AppResources.StringRes.no_deposit_tip);
			}
		} else if (roomInfo.getGuarantee() != null
				&& !"".equals(roomInfo.getGuarantee())) {
			// 2.若酒店预定政策为担保保留
			if (Integer.parseInt(arrivalTime.substring(0, 2)) > Integer
					.parseInt(initialArrivalTime.substring(0, 2))
					|| Integer.parseInt(arrivalTime.substring(0, 2)) <= 6) {
				// A guarantee is required when the arrival hour is later than the initial hour or
				// is 6 or earlier. With initial "18:00:00", "20:00:00" gives 20 > 18 and needs a
				// guarantee. "14:00:00" gives 14 <= 18 and 14 > 6, so it takes the plain submit
				// branch.
				totalView.setText("担保总额: " + DateUtil.formatPrice(roomStay.getTotalPrice()));
				payButton.setText("担保");
				if (roomStay.getRoomRates() != null) {
					// 房间政策支持取消
					if (DateUtil.isDeadlineSet(roomStay.getRoomRates().get(0)
							.getDeadline())) {
						String depositTip = String.format(getResources()
								.getString(
										AppResources.StringRes.deposit_tip_format),
								roomStay.getRoomRates().get(0).getDeadline());
						priceDetailView.setText(depositTip);
					} else {
						// 房间政策不支持退订
						priceDetailView
								.setText(AppResources.StringRes.no_deposit_tip);
					}
				}else {
					priceDetailView.setText(AppResources.StringRes.no_deposit_tip);
				}
			} else {
				totalView.setText("订单总额: " + DateUtil.formatPrice(roomStay.getTotalPrice()));
				payButton.setText("提交");
				// In this branch, when the first rate has no deadline set, the detail text is left
				// as it was rather than cleared.
				if (roomStay.getRoomRates() != null) {
					// 房间政策支持取消
					if (DateUtil.isDeadlineSet(roomStay.getRoomRates().get(0)
							.getDeadline())) {
						String tipString = String
								.format(getResources()
										.getString(
												AppResources.StringRes.prepay_tip_format),
										roomStay.getRoomRates().get(0)
												.getDeadline());
						priceDetailView.setText(tipString);
					}
				} else {
					priceDetailView.setText("");
				}
			}
		} else {
			// 3.无政策信息
			totalView.setText("订单总额: " + DateUtil.formatPrice(roomStay.getTotalPrice()));
			// No deposit rules and no guarantee: plain order total. As in the branch above, the
			// detail text changes only when a deadline exists or the rates are missing.
			payButton.setText("提交");
			if (roomStay.getRoomRates() != null) {
				// 房间政策支持取消
				if (DateUtil.isDeadlineSet(roomStay.getRoomRates().get(0)
						.getDeadline())) {
					String depositTip = String.format(getResources()
							.getString(AppResources.StringRes.prepay_tip_format),
							roomStay.getRoomRates().get(0).getDeadline());
					priceDetailView.setText(depositTip);
				}
			} else {
				priceDetailView.setText("");
			}
		}
	}

	// 显示加载框并开始可用性查询
	static void queryAvailability(HotelFillOrderActivity activity, String code) {
		// Builds and shows the dialog on the calling thread before the worker starts, storing it
		// in loadingDialog in place of any earlier one.
		activity.loadingDialog = LoadingDialog.createDialog(activity, false);
		LoadingDialog.setLoadingText("查询...");
		activity.loadingDialog.show();
		// Inner thread bound to this activity; it mutates activity.availInfo and posts its result
		// to activity.handler.
		activity.new AvailabilityThread(activity, code, activity.handler).start();
	}

	// 生成下订单请求
	static HotelResultInfo buildReservationRequest(HotelFillOrderActivity activity) {
		// Reads the activity's fields at call time, so arrivalTime must already be set, as
		// onCreate and populateViews do.
		ReservationGuest guest = new ReservationGuest();
		guest.setPhone(activity.userPhone);
		guest.setIdType("5");
		HotelResultInfo request = new HotelResultInfo();
		request.setUserName(activity.userName);
		request.setGuest(guest);
		// A check-in that is not a date string moves the stay to start now. checkOutMillis adds
		// (now − check-in) to check-out, so the stay keeps its length, and both ends get 5 more
		// minutes. A 26-hour stay checked at +5 hours still spans 26 hours, starting 5 minutes
		// from now.
		if (DateUtil.isDateString(activity.availInfo.getCheckIn())) {
			request.setCheckIn(activity.availInfo.getCheckIn());
			request.setCheckOut(activity.availInfo.getCheckOut());
		} else {
			Calendar calendar = Calendar.getInstance();
			long checkOutMillis = DateUtil.parseMillis(activity.availInfo
					.getCheckOut())
					+ (calendar.getTimeInMillis() - DateUtil
							.parseMillis(activity.availInfo.getCheckIn()));
			request.setCheckIn(DateUtil.formatTime(
					calendar.getTimeInMillis() + 5 * 60 * 1000, 2));
			request.setCheckOut(DateUtil.formatTime(checkOutMillis + 5 * 60
					* 1000, 2));
		}
		// 将时间交给后台+8:00计算
		if (Integer.parseInt(activity.arrivalTime.substring(0,
				activity.arrivalTime.indexOf(":"))) == 6) {
			// An arrival hour of exactly 6 is sent as "23:59:59+08:00"; any other value gets the
			// suffix appended, so "18:00:00" becomes "18:00:00+08:00".
			request.setArrivalTime("23:59:59+08:00");
		} else {
			request.setArrivalTime(activity.arrivalTime + "+08:00");
		}
		request.setBookingTime(activity.availInfo.getDateTime());
		request.setUniqueInfo(activity.userUniqueInfo);
		// Only the first rate id is used, so the list must hold at least one entry.
		request.setRateId(activity.availInfo.getRateIds().get(0));
		// roomCount must be a numeric string, or parseInt throws NumberFormatException on the
		// worker thread.
		request.setRoomCount(Integer.parseInt(activity.roomCount));
		request.prepareRequest();

		request.setRoomTypeCode(activity.availInfo.getRoomTypeCode());
		request.setQuantity(Integer.parseInt(activity.roomCount));
		request.setCurrency("CNY");
		request.setChannelCode("CSM");
		request.setTotalPrice(activity.roomStay.getTotalPrice());
		request.setContactName(activity.userName);
		request.setContactEmail("orders@hotel.example");
		return request;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The empty Bundle is replaced right away by the extras. The extras must exist, and
		// guestRoom and hotelAvailRSInfo must be present, because both are dereferenced before any
		// view is set up.
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		userUniqueInfo = (UserUniqueInfo) bundle.getSerializable("userUniqueInfo");
		roomStay = (RoomStay) bundle.getSerializable("roomStay");
		availInfo = (HotelAvailInfo) bundle.getSerializable("hotelAvailRSInfo");
		roomInfo = (GuestRoom) bundle.getSerializable("guestRoom");
		hotelName = bundle.getString("hotelName");
		if (roomInfo.getLatestArrival() != null
				&& !"".equals(roomInfo.getLatestArrival())
				&& !"null".equals(roomInfo.getLatestArrival())) {
			// Keeps the text before the first "."; a latest-arrival value without a "." makes
			// indexOf return -1, and substring then throws.
			arrivalTime = roomInfo.getLatestArrival().substring(0,
					roomInfo.getLatestArrival().indexOf("."));
			initialArrivalTime = arrivalTime;
		} else {
			// With no usable latest-arrival time, the start value is derived from the booking
			// dateTime instead.
			arrivalTime = DateUtil.parseArrivalTime(availInfo.getDateTime());
			initialArrivalTime = arrivalTime;
		}
		roomCount = availInfo.getRoomCount();

		setContentView(AppResources.Layout2.activity_hotel_fill_order);
		hotelNameView = (TextView) findViewById(AppResources.IdRes.hotel_name);
		checkInView = (TextView) findViewById(AppResources.IdRes.check_in);
		checkOutView = (TextView) findViewById(AppResources.IdRes.check_out);
		nightsView = (TextView) findViewById(AppResources.IdRes.nights);
		roomNameView = (TextView) findViewById(AppResources.IdRes.room_name);
		priceLayout = (RelativeLayout) findViewById(AppResources.IdRes.price_layout);
		nameInput = (EditText) findViewById(AppResources.IdRes.name_input);
		phoneInput = (EditText) findViewById(AppResources.IdRes.phone_input);
		arrivalTimeView = (TextView) findViewById(AppResources.IdRes.arrival_time);
		arrivalLayout = (RelativeLayout) findViewById(AppResources.IdRes.arrival_layout);
		priceDetailView = (TextView) findViewById(AppResources.IdRes.price_detail);
		totalView = (TextView) findViewById(AppResources.IdRes.total);
		payButton = (Button) findViewById(AppResources.IdRes.pay_button);
		submitButton = (Button) findViewById(AppResources.IdRes.submit_button);

		// populateViews needs every view looked up above. updateSubmitButton runs after it so the
		// pay button reflects a name and phone prefilled from preferences.
		populateViews();
		updateSubmitButton();

		nameInput.addTextChangedListener(new NameWatcher(this));
		nameInput.setFilters(new InputFilter[] { new NameFilter(this) });
		phoneInput.addTextChangedListener(new PhoneWatcher(this));
		// Phone input passes through PhoneFilter and is then capped at 11 characters.
		phoneInput.setFilters(new InputFilter[] { new PhoneFilter(this),
				new InputFilter.LengthFilter(11) });
		submitButton.setOnClickListener(new SubmitClickListener(this));
		arrivalLayout.setOnClickListener(new ArrivalClickListener(this));
		priceLayout.setOnClickListener(new PriceClickListener(this));
		payButton.setOnClickListener(new PayClickListener(this));
	}

	// 下订单线程
	final class ReservationThread extends Thread {
		private Handler handler;

		public ReservationThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public final void run() {
			// Runs off the UI thread and reads activity fields as they are at this moment,
			// including any availInfo changes made by AvailabilityThread.
			HotelResultInfo request = buildReservationRequest(HotelFillOrderActivity.this);
			HotelReservationClient client = new HotelReservationClient();
			HotelReservationInfo reservationInfo = client.reserve(
					HotelFillOrderActivity.this, request);
			// Three outcomes: null sends empty message 770; an error reply sends 771; success
			// sends 769 with hotel name, room name, reservation, availInfo and userUniqueInfo in
			// its bundle.
			if (reservationInfo != null) {
				// 下订单时出现错误
				if (reservationInfo.hasError()) {
					Message msg = new Message();
					msg.what = 771;
					handler.sendMessage(msg);
				} else {
					// 下订单成功
					Bundle bundle = new Bundle();
					bundle.putString("hotelName", hotelName);
					bundle.putString("roomName", roomInfo.getRoomName());
					bundle.putSerializable("hotelReservationInfo",
							reservationInfo);
					bundle.putSerializable("hotelAvailRSInfo", availInfo);
					bundle.putSerializable("userUniqueInfo", userUniqueInfo);
					Message msg = new Message();
					msg.what = 769;
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			} else {
				handler.sendEmptyMessage(770);
			}
		}
	}

	// 可用性查询
	final class AvailabilityThread extends Thread {
		private Context context;
		private String queryCode;
		private Handler handler;

		public AvailabilityThread(Context context, String code, Handler handler) {
			this.context = context;
			this.queryCode = code;
			this.handler = handler;
		}

		@Override
		public final void run() {
			// Mutates the shared availInfo in place, setting both the hotel code and the room code
			// to the same query code; later reservation requests read this same object.
			availInfo.setHotelCode(queryCode);
			availInfo.setRoomCode(queryCode);
			HotelAvailabilityClient availabilityClient = new HotelAvailabilityClient();
			List<RoomStay> updatedRooms = availabilityClient.queryRooms(
					context, availInfo);
			// Only the first room stay is checked. A missing result sends 514. A stay with status
			// "AvailableForSale" that is not sold out sends 513 with the stay in the bundle;
			// anything else sends 515.
			if (updatedRooms == null || updatedRooms.isEmpty()
					|| updatedRooms.get(0) == null) {
				handler.sendEmptyMessage(514);
			} else {
				if ("AvailableForSale".equals(updatedRooms.get(0).getStatus())
						&& !updatedRooms.get(0).isSoldOut()) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("roomStay", updatedRooms.get(0));
					Message msg = new Message();
					msg.what = 513;
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 515;
					handler.sendMessage(msg);
				}
			}
		}
	}

	// 监听“返回键”状态,改写为退出提示确认按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press opens the dialog; auto-repeats while the key is held are ignored.
		// Back events never reach super.onKeyDown, so its default back handling does not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				confirmExit();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
