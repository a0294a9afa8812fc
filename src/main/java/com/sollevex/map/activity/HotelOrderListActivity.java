/*
 * Shows the signed-in user's hotel reservations in a list. onCreate sets up the list and a loading
 * dialog, then starts ReservationLoadThread off the UI thread. That thread looks up the user's
 * record, parses the reservations from it and posts the result to handler as message 1537 (with a
 * Bundle) or 1538 (nothing found). ReservationAdapter renders rows from the activity's
 * reservations list, so whatever fills that list decides what the adapter shows.
 */
package com.sollevex.map.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;
import com.sollevex.map.AppResources;
import com.sollevex.map.info.HotelReservationListInfo;
import com.sollevex.map.service.HotelQueryHelper;
import com.sollevex.map.service.model.UserUniqueInfo;
import com.sollevex.map.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class HotelOrderListActivity extends BaseActivity {

    /**
     * Rows are read straight from this list, and getCount sizes the list view from it.
     */
    List<HotelReservationListInfo> reservations;

    ReservationAdapter adapter;

    LoadingDialog loadingDialog;

    /**
     * Receives the load thread's messages, because the thread itself never touches views.
     */
    private Handler handler = new OrderListHandler(this);

    private ListView listView;

    private Button confirmButton;

    UserUniqueInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.hotelOrderList);
        // Passed the activity rather than an arbitrary Context because getView casts it to
        // Activity to reach its layout inflater.
        adapter = new ReservationAdapter(HotelOrderListActivity.this);
        confirmButton = (Button) findViewById(AppResources.IdRes.titleButton);
        listView = (ListView) findViewById(AppResources.IdRes.orderListView);
        listView.setAdapter(adapter);

        // The dialog is shown before the thread starts, so it is up for the whole query.
        loadingDialog = LoadingDialog.createDialog(HotelOrderListActivity.this, false);
        LoadingDialog.setMessageText("查询中...");
        loadingDialog.show();
        // Gets the same handler field the activity holds, so results come back through
        // OrderListHandler.
        ReservationLoadThread thread = new ReservationLoadThread(HotelOrderListActivity.this, handler);
        thread.start();

        confirmButton.setOnClickListener(new OrderListBackListener(this));
    }

    /**
     * Turns each reservation into a row of hotel name, whole-yuan price, room name and
     * check-in/check-out text, and makes the row clickable.
     */
    final class ReservationAdapter extends BaseAdapter {

        private Context context;

        public ReservationAdapter(Context context) {
            super();
            this.context = context;
        }

        /**
         * Caches a row's child views on the row itself through setTag, so recycled rows skip
         * findViewById.
         */
        final class ViewHolder {
            private LinearLayout itemLayout;

            private TextView hotelNameView;

            private TextView priceView;

            private TextView addressView;

            private TextView checkinView;

            private TextView checkoutView;
        }

        @Override
        public final int getCount() {
            // A null or empty list both give 0 rows, so the list view is safe to draw before any
            // data arrives.
            if (reservations != null && !reservations.isEmpty()) {
                return reservations.size();
            }
            return 0;
        }

        @Override
        public final Object getItem(final int position) {
            // Always null, so callers cannot fetch items through the adapter; getView reads
            // reservations directly.
            return null;
        }

        @Override
        public final long getItemId(final int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A null convertView means a fresh row that must be inflated and have its holder
            // built; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(
                        AppResources.Layout2.hotelOrderListItem, null);
                viewHolder = new ViewHolder();
                viewHolder.itemLayout = (LinearLayout) convertView.findViewById(AppResources.IdRes.orderItemLayout);
                viewHolder.hotelNameView = (TextView) convertView.findViewById(AppResources.IdRes.hotelNameText);
                viewHolder.priceView = (TextView) convertView.findViewById(AppResources.IdRes.priceText);
                // The address holder is bound to the room-type view and is filled with the room
                // name below.
                viewHolder.addressView = (TextView) convertView.findViewById(AppResources.IdRes.roomTypeText);
                viewHolder.checkinView = (TextView) convertView.findViewById(AppResources.IdRes.orderCheckinText);
                viewHolder.checkoutView = (TextView) convertView.findViewById(AppResources.IdRes.orderCheckoutText);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            HotelReservationListInfo reservationListInfo = reservations.get(position);
            viewHolder.hotelNameView.setText(reservationListInfo.getHotelName());
            // Keeps the text before the last '.', so "128.00" shows as "￥128". A value with no '.'
            // is shown whole.
            String totalPrice = reservationListInfo.getTotalPrice();
            int dotIndex = totalPrice.lastIndexOf(".");
            viewHolder.priceView.setText("￥" + (dotIndex < 0 ? totalPrice : totalPrice.substring(0, dotIndex)));
            viewHolder.addressView.setText(reservationListInfo.getRoomName());
            // Shows only the first ten characters of each date string, so both dates must be at
            // least that long.
            viewHolder.checkinView.setText(reservationListInfo.getCheckInDate().substring(0,10));
            viewHolder.checkoutView.setText(reservationListInfo.getCheckOutDate().substring(0,10));
            // A new listener per bind carries this row's position, so a recycled row never reports
            // the position it showed before.
            viewHolder.itemLayout.setOnClickListener(new OrderItemClickListener(this, position));
            return convertView;
        }

    }
    
    /**
     * Runs the network lookup and parsing on a background thread and reports only through the
     * handler.
     */
    final class ReservationLoadThread extends Thread {

        private Context context;
        
        private Handler handler;
        
        public ReservationLoadThread (Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }
        
        @Override
        public final void run() {
            new HotelQueryHelper();
            // Looks up the user's record under the key DateUtil derives from the context; the
            // reservation list is parsed from that record's unique-info text.
            UserUniqueInfo userInfo = HotelQueryHelper.queryUserInfo(context, DateUtil.getUserKey(context));
            List<HotelReservationListInfo> reservationListInfo = DateUtil.parseReservationList(userInfo.getUniqueInfo());
            // Only a non-null, non-empty list counts as a result; anything else becomes the empty
            // message 1538.
            if (reservationListInfo != null && !reservationListInfo.isEmpty()) {
                Bundle bundle = new Bundle();
                // putParcelableArrayList needs an ArrayList, so the parsed list must actually be
                // one or the cast fails.
                bundle.putParcelableArrayList("hotelReservationList", (ArrayList)reservationListInfo);
                // The user record travels with the list under its own key, so the receiver gets
                // both from one message.
                bundle.putSerializable("hotelUserUniqueInfo", userInfo);
                Message message = new Message();
                message.what = 1537;
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(1538);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
  
}
