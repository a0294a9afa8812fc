/*
 * Shows one hotel's details and the rooms bookable for the chosen stay. onCreate reads the
 * check-in time, stay length and HotelInfo from the Intent, fills the header views, sets up
 * RoomAdapter and calls queryRooms. That starts RoomLoadThread, which posts the room list or a
 * failure code to handler (a RoomListHandler). Per-room availability checks run in
 * RoomQueryThread, which posts 513, 514 or 515. checkinTime and checkoutTime are shared by
 * onCreate, onActivityResult and these threads, and a new date choice re-runs queryRooms. The
 * Baidu BMapManager is initialised here, started in onResume and destroyed in onDestroy.
 */
package com.sollevex.map.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.callator.base.common.utl.BaseActivity;
import com.sollevex.map.AppResources;
import com.sollevex.map.info.GuestRoom;
import com.sollevex.map.info.HotelInfo;
import com.sollevex.map.info.RoomListInfo;
import com.sollevex.map.service.HotelAvailabilityClient;
import com.sollevex.map.service.HotelQueryHelper;
import com.sollevex.map.service.model.HotelAvailInfo;
import com.sollevex.map.service.model.RoomStay;
import com.sollevex.map.service.model.UserUniqueInfo;
import com.sollevex.map.util.DateUtil;
import com.sollevex.map.util.ImageLoader;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class HotelParticularListActivity extends BaseActivity {


    ListView roomListView;


    HotelInfo hotelInfo;

    /**
     * Read by RoomAdapter for every row; a null value gives an empty list.
     */
    RoomListInfo roomList;

    BMapManager mapManager;

    RoomAdapter roomAdapter;

    Button hiddenButton;

    ImageView hotelImage;

    /**
     * Passed to BMapManager.init in onCreate.
     */
    private String mapApiKey = "YOUR_BAIDU_MAP_KEY";

    /**
     * Built in the constructor, so it exists before onCreate and can be handed to every loader
     * thread.
     */
    Handler handler;

    private TextView addressView;

    private Button bookButton;

    private LinearLayout checkinLayout;

    private LinearLayout checkoutLayout;

    private LinearLayout guestLayout;

    private TextView nameView;

    private RatingBar ratingBar;

    private ImageView starIcon1;

    private ImageView starIcon2;

    private ImageView wifiIcon;

    private ImageView parkingIcon;

    private TextView checkinView;

    private TextView checkoutView;

    ScrollView scrollView;

    private ImageLoader imageLoader;

    LinearLayout roomContainer;

    /**
     * Check-in instant in epoch milliseconds; it is displayed, sent with availability requests and
     * may be moved forward by RoomQueryThread.
     */
    Long checkinTime;

    /**
     * Check-out instant in epoch milliseconds, kept at the stay length from checkinTime.
     */
    Long checkoutTime;

    LoadingDialog loadingDialog;

    /**
     * Set true when the activity is created and cleared only through stopQuerying.
     */
    boolean querying;

    public HotelParticularListActivity() {
        super();
        this.handler = new RoomListHandler(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        querying = true;
        mapManager = new BMapManager(this);
        mapManager.init(mapApiKey, new MapInitListener(this));
        Bundle bundle = getIntent().getExtras();
        // Without a "checkinTime" extra the stay starts now, and without "day" it lasts one day;
        // checkout is then derived with DateUtil.addDays.
        checkinTime = bundle.getLong("checkinTime", System.currentTimeMillis());
        checkoutTime = DateUtil.addDays(checkinTime, bundle.getLong("day", 1));
        hotelInfo = (HotelInfo) bundle.getSerializable("hotelRespondInfo");
        setContentView(AppResources.Layout2.hotelParticularList);
        roomListView = (ListView) findViewById(AppResources.IdRes.roomListView);
        addressView = (TextView) findViewById(AppResources.IdRes.titleText);
        bookButton = (Button) findViewById(AppResources.IdRes.titleButton);
        checkinLayout = (LinearLayout) findViewById(AppResources.IdRes.checkinLayout);
        checkinView = (TextView) findViewById(AppResources.IdRes.checkinText);
        checkoutView = (TextView) findViewById(AppResources.IdRes.checkoutText);
        checkoutLayout = (LinearLayout) findViewById(AppResources.IdRes.checkoutLayout);
        guestLayout = (LinearLayout) findViewById(AppResources.IdRes.guestLayout);
        nameView = (TextView) findViewById(AppResources.IdRes.nameText);
        ratingBar = (RatingBar) findViewById(AppResources.IdRes.ratingBar);
        starIcon1 = (ImageView) findViewById(AppResources.IdRes.starIcon1);
        starIcon2 = (ImageView) findViewById(AppResources.IdRes.starIcon2);
        wifiIcon = (ImageView) findViewById(AppResources.IdRes.wifiIcon);
        parkingIcon = (ImageView) findViewById(AppResources.IdRes.parkingIcon);
        hotelImage = (ImageView) findViewById(AppResources.IdRes.pictureImage);
        scrollView = (ScrollView) findViewById(AppResources.IdRes.scrollView);
        roomContainer = (LinearLayout) findViewById(AppResources.IdRes.roomContainer);
        hiddenButton = (Button) findViewById(AppResources.IdRes.actionButton);
        // The action button starts hidden, though it still gets a click listener below.
        hiddenButton.setVisibility(View.GONE);
        
        // Loads remote pictures for both the header and the room rows, and is released in
        // onDestroy.
        imageLoader = new ImageLoader(HotelParticularListActivity.this, AppResources.DrawableRes.defaultRoomImage, "hotel_img");
        String url = hotelInfo.getImageUrl();
        // Only URLs containing "http:" or "https:" are fetched. Any other value gets the default
        // picture.
        if (url.contains("http:") || url.contains("https:")) {
            imageLoader.loadImage(url, new HotelImageCallback(this));
        } else {
            hotelImage.setBackgroundDrawable(this.getResources().getDrawable(AppResources.DrawableRes.defaultHotelImage));
        }
        // trim() drops surrounding whitespace, so the display name must not be null.
        nameView.setText(hotelInfo.getDisplayName().trim());
        // Each feature icon is given an explicit on or off image, so its look depends only on the
        // HotelInfo flag.
        if (hotelInfo.hasWifi()) {
            wifiIcon.setImageResource(AppResources.DrawableRes.wifiOn);
        } else {
            wifiIcon.setImageResource(AppResources.DrawableRes.wifiOff);
        }
        if (hotelInfo.hasStar2()) {
            starIcon2.setImageResource(AppResources.DrawableRes.star2On);
        } else {
            starIcon2.setImageResource(AppResources.DrawableRes.star2Off);
        }
        if (hotelInfo.hasStar1()) {
            starIcon1.setImageResource(AppResources.DrawableRes.star1On);
        } else {
            starIcon1.setImageResource(AppResources.DrawableRes.star1Off);
        }
        if (hotelInfo.hasParking()) {
            parkingIcon.setImageResource(AppResources.DrawableRes.parkingOn);
        } else {
            parkingIcon.setImageResource(AppResources.DrawableRes.parkingOff);
        }
        ratingBar.setRating(hotelInfo.getRating());
        // Format style 1 is used for the on-screen labels; requests use style 2.
        checkinView.setText(DateUtil.formatDate(checkinTime, 1));
        checkoutView.setText(DateUtil.formatDate(checkoutTime, 1));
        roomAdapter = new RoomAdapter(HotelParticularListActivity.this);
        roomListView.setAdapter(roomAdapter);
        addressView.setText(hotelInfo.getHotelName());
        // The query starts only after the adapter is attached, so loaded rooms have somewhere to
        // appear.
        queryRooms();
        hiddenButton.setOnClickListener(new ActionButtonListener(this));
        bookButton.setOnClickListener(new ParticularBackListener(this));
        checkinLayout.setOnClickListener(new CheckinClickListener(this));
        checkoutLayout.setOnClickListener(new CheckoutClickListener(this));
        guestLayout.setOnClickListener(new GuestClickListener(this));
    }

    /**
     * Renders one row per room in roomList: picture, name, whole-yuan price, breakfast and bed
     * text, and a book button enabled only for available rooms.
     */
    final class RoomAdapter extends BaseAdapter {

        Context context;

        public RoomAdapter(Context context) {
            super();
            this.context = context;
        }

        final class RoomViewHolder {
            private LinearLayout itemLayout;

            ImageView roomImage;

            private TextView roomNameView;

            private TextView priceView;

            public TextView bedTypeView;

            public Button bookButton;
        }

        @Override
        public final int getCount() {
            // Zero while roomList is null, so the list can be drawn before loading finishes.
            return roomList == null ? 0 : roomList.getRooms().size();
        }

        @Override
        public final Object getItem(final int position) {
            return null;
        }

        @Override
        public final long getItemId(final int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            RoomViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(
                        AppResources.Layout2.hotelRoomItem, null);
                viewHolder = new RoomViewHolder();
                viewHolder.itemLayout = (LinearLayout) convertView.findViewById(AppResources.IdRes.roomItemLayout);
                viewHolder.roomImage = (ImageView) convertView.findViewById(AppResources.IdRes.pictureImage);
                viewHolder.roomNameView = (TextView) convertView.findViewById(AppResources.IdRes.nameText);
                viewHolder.bedTypeView = (TextView) convertView.findViewById(AppResources.IdRes.bedTypeText);
                viewHolder.priceView = (TextView) convertView.findViewById(AppResources.IdRes.priceText);
                viewHolder.bookButton = (Button) convertView.findViewById(AppResources.IdRes.bookButton);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RoomViewHolder) convertView.getTag();
            }
            final String url = roomList.getRooms().get(position).getImageUrl();
            // Same rule as the header picture: non-http(s) values get the default room image.
            if (url.contains("http:") || url.contains("https:")) {
                imageLoader.loadImage(url, new RoomImageCallback(this, viewHolder));
            } else {
                viewHolder.roomImage.setBackgroundDrawable(context.getResources().getDrawable(AppResources.DrawableRes.defaultRoomImage));
            }
            viewHolder.roomNameView.setText(roomList.getRooms().get(position).getName());
            String price = roomList.getRooms().get(position).getPrice() + "";
            // Keeps the text before the first '.', so a price whose text is "128.0" shows as
            // "￥128"; the price text must contain a '.'.
            viewHolder.priceView.setText("￥" + price.substring(0,price.indexOf(".")));
            String bedType = "";
            // The breakfast label always comes first, and the bed description is appended after
            // it.
            if (roomList.getRooms().get(position).hasBreakfast()) {
                bedType += "早餐　";
            } else {
                bedType += "无早   ";
            }
            String bedText = roomList.getRooms().get(position).getBedType();
            if (bedText != null && !"".equals(bedText)) {
            // The bed type must be numeric text when present. Known codes map to labels, for
            // example "501" gives "大床或双床", while 10 and any unknown code add nothing.
            switch (Integer.parseInt(bedText)) {
            case 9:
                bedText = "单人床";
                break;
            case 1:
                bedText = "双床";
                break;
            case 3:
                bedText = "大床";
                break;
            case 501:
                bedText = "大床或双床";
                break;
            case 502:
                bedText = "大床或单床";
                break;
            case 8:
                bedText = "2张单人床";
                break;
            case 10:
                bedText = "";
                break;
            default:
                bedText = "";
                break;
            }
            bedType += bedText;
            }
            viewHolder.bedTypeView.setText(bedType);
            // The button is first reset to the disabled booked-out state, because a recycled row
            // may still show an earlier room's enabled state; only available rooms switch it back.
            viewHolder.bookButton.setEnabled(false);
            viewHolder.bookButton.setText("订完");
            viewHolder.bookButton.setBackgroundResource(AppResources.DrawableRes.bookedButtonBg);
            if (roomList.getRooms().get(position).isAvailable()) {
                viewHolder.bookButton.setEnabled(true);
                viewHolder.bookButton.setText("预订");
                viewHolder.bookButton.setBackgroundResource(AppResources.DrawableRes.bookButtonBg);
            }
            viewHolder.itemLayout.setOnClickListener(new RoomItemClickListener(this));
            // The book listener carries the row position, which identifies the room in roomList.
            viewHolder.bookButton.setOnClickListener(new RoomBookClickListener(this,
                    position));
            return convertView;
        }

    }

    /**
     * Each call shows a fresh loading dialog and starts a new RoomLoadThread on the shared
     * handler; it runs at creation and again after new dates are picked.
     */
    private void queryRooms() {
        loadingDialog = LoadingDialog.createDialog(HotelParticularListActivity.this, false);
        LoadingDialog.setMessageText("查询中...");
        loadingDialog.show();
        RoomLoadThread roomLoadThread = new RoomLoadThread(handler);
        roomLoadThread.start();
    }

    /**
     * Shows a one-button notice whose confirm action is handled by AlertConfirmListener.
     */
    static void showAlertDialog(HotelParticularListActivity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new AlertConfirmListener(activity));
        builder.create().show();
    }

    /**
     * Runs RoomQueryTask on a new thread, so the caller's thread is never blocked.
     */
    static void startRoomQuery(HotelParticularListActivity activity, boolean flag, Handler handler) {
        new Thread(new RoomQueryTask(activity, flag, handler)).start();
    }

    /**
     * True as soon as one room is available; an empty room list gives false.
     */
    static boolean hasAvailableRoom(RoomListInfo roomListInfo) {
        for (GuestRoom room : roomListInfo.getRooms()) {
            if (room.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    static void stopQuerying(HotelParticularListActivity activity) {
        activity.querying = false;
    }

    /**
     * Checks one room type's live availability for the current dates and posts 513 with the
     * booking data, 515 with the row position, or 514 when no answer comes back.
     */
    final class RoomQueryThread extends Thread {

        private Context context;

        private String roomId;

        private Handler handler;
        
        private int position;

        public RoomQueryThread(Context context, String roomId, int position, Handler handler) {
            this.context = context;
            this.roomId = roomId;
            this.handler = handler;
            this.position = position;
        }

        @Override
        public final synchronized void start() {
            super.start();
        }

        @Override
        public final void run() {
            Calendar now = Calendar.getInstance();
            // a check-in time in the past is moved to now, keeping the stay length
            if (checkinTime < now.getTimeInMillis()) {
                // Shifting checkout by the same gap keeps the stay length: with check-in one hour
                // in the past, both times move one hour later.
                checkoutTime += (now.getTimeInMillis() - checkinTime);
                checkinTime = now.getTimeInMillis();
            }
            HotelAvailInfo hotelAvailInfoRQ = new HotelAvailInfo();
            hotelAvailInfoRQ.setHotelId(hotelInfo.getHotelId());
            // Five minutes (300000 ms) is added to every time before it is formatted with style 2
            // for the request.
            hotelAvailInfoRQ.setCheckinDate(DateUtil.formatDate(checkinTime + 5 * 60 * 1000, 2));
            hotelAvailInfoRQ.setStartDate(DateUtil.formatDate(checkinTime + 5 * 60 * 1000, 2));
            hotelAvailInfoRQ.setCheckoutDate(DateUtil.formatDate(checkoutTime + 5 * 60 * 1000, 2));
            hotelAvailInfoRQ.setRoomCount("1");
            hotelAvailInfoRQ.setGuestCount("1");
            hotelAvailInfoRQ.applyDefaults();
            hotelAvailInfoRQ.setRoomTypeId(roomId);
            HotelAvailabilityClient hotelAvailabilityClient = new HotelAvailabilityClient();
            List<RoomStay> requestRooms = hotelAvailabilityClient.queryRoomStays(context, hotelAvailInfoRQ);
            // A null list, an empty list or a null first entry all count as no answer and send
            // 514.
            if (requestRooms == null || requestRooms.isEmpty() || requestRooms.get(0) == null) {
                handler.sendEmptyMessage(514);
            } else {
                // Only the first returned stay is judged, and it must be both "AvailableForSale"
                // and not closed.
                if ("AvailableForSale".equals(requestRooms.get(0).getStatus()) && !requestRooms.get(0).isClosed()) {
                    new HotelQueryHelper();
                    UserUniqueInfo userInfo = HotelQueryHelper.queryUserInfo(context, DateUtil.getUserKey(context));
                    Bundle bundle = new Bundle();
                    bundle.putString("hotelName", hotelInfo.getHotelName());
                    bundle.putSerializable("hotelAvailRSInfo", hotelAvailInfoRQ);
                    // The position must still index this room in roomList, and GuestRoom must be
                    // Serializable or the cast fails.
                    bundle.putSerializable("guestRoom", (Serializable) roomList.getRooms().get(position));
                    bundle.putSerializable("userUniqueInfo", userInfo);
                    bundle.putSerializable("roomStay", requestRooms.get(0));
                    Message message = new Message();
                    message.what = 513;
                    message.setData(bundle);
                    handler.sendMessage(message);
                    
                } else {
                    // An unavailable room posts 515 with its position, so the receiver knows which
                    // row it concerns.
                    Message message = new Message();
                    message.what = 515;
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        }

    }

    private final class RoomLoadThread extends Thread {

        private Handler handler;

        public RoomLoadThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public final void run() {
            RoomListInfo roomListInfo = null;
            // Any exception while loading sends 1539 and returns, so no other message follows.
            try {
                new HotelQueryHelper();
                roomListInfo = DateUtil.queryRoomList(HotelQueryHelper.queryUserInfo(HotelParticularListActivity.this,
                        DateUtil.getUserKey(HotelParticularListActivity.this)).getUniqueInfo(),
                        hotelInfo.getHotelId(), checkinTime);
            } catch (Exception e) {
                handler.sendEmptyMessage(1539);
                return;
            }
            if (roomListInfo != null && roomListInfo.getRooms() != null
                    && !roomListInfo.getRooms().isEmpty()) {
                // when some rooms are available, drop the ones that are not
                if (hasAvailableRoom(roomListInfo)) {
                    Iterator<GuestRoom> guestRoomes = roomListInfo.getRooms().iterator();
                    while (guestRoomes.hasNext()) {
                        GuestRoom guestRoom = guestRoomes.next();
                        if (!guestRoom.isAvailable()) {
                            guestRoomes.remove();
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("hotelRoomInfo", roomListInfo);
                Message message = new Message();
                message.what = 1537;
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                // A null result or an empty room list sends 1538.
                handler.sendEmptyMessage(1538);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is acted on; it must come with data that holds "checkinTime" and
        // "checkoutDay". The labels are then refreshed and the rooms are re-queried for the new
        // stay.
        if (resultCode == 1) {
            checkinTime = data.getExtras().getLong("checkinTime");
            checkoutTime = DateUtil.addDays(checkinTime, data.getExtras().getLong("checkoutDay"));
            checkinView.setText(DateUtil.formatDate(checkinTime, 1));
            checkoutView.setText(DateUtil.formatDate(checkoutTime, 1));
            queryRooms();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The null check covers the time after onDestroy has cleared mapManager.
        if (mapManager != null) {
            mapManager.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mapManager != null) {
            mapManager.destroy();
            // Cleared after destroy so a later onResume cannot start a destroyed manager.
            mapManager = null;
        }
        imageLoader.release();
        super.onDestroy();
    }

}
