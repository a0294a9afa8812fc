/*
 * Shows the outcome of a hotel booking. onCreate reads the reservation, hotel name, room name and
 * user record from the launching Intent's extras before inflating the layout. It then fills the
 * hotel name, the first room's type, the guest name and the price formatted by
 * DateUtil.formatPrice. The title button and the detail area get their own click listeners.
 */
package com.sollevex.map.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;
import com.sollevex.map.AppResources;
import com.sollevex.map.service.model.HotelReservationInfo;
import com.sollevex.map.service.model.UserUniqueInfo;
import com.sollevex.map.util.DateUtil;

public class HotelOrderResActivity extends BaseActivity {
    
    HotelReservationInfo reservationInfo;
    
    UserUniqueInfo userInfo;
    
    private RelativeLayout detailLayout;
    
    private Button backButton;
    
    private TextView hotelNameView;
    
    private TextView roomTypeView;
    
    private TextView priceView;
    
    private TextView guestNameView;
    
    String hotelName;
    
    String roomName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent must carry extras, since every read here calls getExtras() without a check.
        reservationInfo = (HotelReservationInfo)getIntent().getExtras().get("hotelReservationInfo");
        // The hotel name comes from its own extra and is what the title row shows; roomName is
        // read as well but the room line uses the reservation's data.
        hotelName = getIntent().getExtras().getString("hotelName");
        roomName = getIntent().getExtras().getString("roomName");
        userInfo = (UserUniqueInfo)getIntent().getExtras().getSerializable("userUniqueInfo");
        setContentView(AppResources.Layout2.hotelOrderResult);
        backButton = (Button) findViewById(AppResources.IdRes.titleButton);
        detailLayout = (RelativeLayout) findViewById(AppResources.IdRes.detailLayout);
        hotelNameView = (TextView) findViewById(AppResources.IdRes.hotelNameText);
        roomTypeView = (TextView) findViewById(AppResources.IdRes.roomTypeText);
        guestNameView = (TextView) findViewById(AppResources.IdRes.guestNameText);
        priceView = (TextView) findViewById(AppResources.IdRes.totalPriceText);
        hotelNameView.setText(hotelName);
        // Only the first room's type is shown, so the reservation's room list must have at least
        // one entry.
        roomTypeView.setText(reservationInfo.getRoomList().get(0).getRoomTypeName());
        guestNameView.setText(reservationInfo.getGuestName());
        priceView.setText(DateUtil.formatPrice(reservationInfo.getTotalPrice()));
        backButton.setOnClickListener(new OrderResBackListener(this));
        detailLayout.setOnClickListener(new OrderResDetailListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
