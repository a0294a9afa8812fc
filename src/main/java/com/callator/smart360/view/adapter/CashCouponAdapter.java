/*
 * Renders coupon cards whose sizes are scaled from a 658-unit design width to the screen. The type
 * given at construction picks the whole look: not-used coupons are coloured, and every other type
 * is greyed with a stamp chosen by each coupon's status. The amount is shown with two decimals and
 * capped at 999.99, with the whole-number part drawn larger than the decimals. The list is copied
 * on set, so changes show only through changeData.
 */
package com.callator.smart360.view.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.wallet.CouponPkg;
import com.almefen.assistant.main.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;


public class CashCouponAdapter extends BaseAdapter {
    /**
     * Values for the constructor's type argument; getView only tests for TYPE_NOT_USED, so any
     * other value gets the greyed look.
     */
    public static final int TYPE_NOT_USED = 1;
    public static final int TYPE_USELESS = 2;

    private int mType;
    private BaseActivity mContext;
    private LayoutInflater mInflater;
    private ArrayList<CouponPkg> mCashCouponItems;

    private float mScale;
    private int itemHeight;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public CashCouponAdapter(BaseActivity context, ArrayList<CouponPkg> cashCoupons, int type) {
        mType = type;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setmCashCoupons(cashCoupons);
        // The scale maps design units to pixels across the screen width minus 30dp. For example,
        // width 1080 px at density 3 gives (1080 - 90) / 658 ≈ 1.5046, and itemHeight (int)(1.5046
        // * 160) = 240.
        mScale = (1.0f * (context.getScreenWidthPx() - (int) (30 * context.getScreenDensity()))) / 658.0f;
        itemHeight = (int) (mScale * 160);
    }

    public void setmCashCoupons(ArrayList<CouponPkg> cashCoupons) {
        if (cashCoupons == null) {
            mCashCouponItems = new ArrayList<>();
        } else {
            mCashCouponItems = new ArrayList<>(cashCoupons);
        }
    }

    public void changeData(ArrayList<CouponPkg> cashCoupons) {
        setmCashCoupons(cashCoupons);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCashCouponItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mCashCouponItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh = null;
        if (v == null) {
            vh = new ViewHolder();
            v = mInflater.inflate(R.layout.cash_coupon_list_item, null);
            v.setTag(vh);
            vh.cashCouponItemLayout = (FrameLayout) v.findViewById(R.id.cash_coupon_item_layout);
            // Sizes are applied only when a row is inflated; mScale and itemHeight never change
            // after construction, so recycled rows keep correct sizes.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.cashCouponItemLayout.getLayoutParams();
            params.height = itemHeight;
            vh.cashCouponItemLayout.setLayoutParams(params);
            vh.cashCouponBgIv = (ImageView) v.findViewById(R.id.cash_coupon_item_bg_iv);
            vh.cashCouponUselessTypeIv = (ImageView) v.findViewById(R.id.cash_coupon_item_useless_type_iv);
            vh.cashCouponAmountSignalTv = (TextView) v.findViewById(R.id.cash_coupon_item_amount_sign_tv);
            vh.cashCouponAmountTv = (TextView) v.findViewById(R.id.cash_coupon_item_amount_tv);
            vh.cashCouponAbount1Tv = (TextView) v.findViewById(R.id.cash_coupon_item_about1_tv);
            vh.cashCouponAbount2Tv = (TextView) v.findViewById(R.id.cash_coupon_item_about2_tv);
            vh.cashCouponAbount3Tv = (TextView) v.findViewById(R.id.cash_coupon_item_about3_tv);

            // Text sizes are in raw pixels, design size times mScale; at mScale 1.5 the amount
            // text is 135 px.
            vh.cashCouponAmountSignalTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,28 * mScale);
            vh.cashCouponAmountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,90 * mScale);
            vh.cashCouponAbount1Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,32 * mScale);
            vh.cashCouponAbount2Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,20 * mScale);
            vh.cashCouponAbount3Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,20 * mScale);

            FrameLayout.LayoutParams params2= (FrameLayout.LayoutParams) vh.cashCouponUselessTypeIv.getLayoutParams();
            params2.width = (int)(100 * mScale);
            params2.height = (int)(100 * mScale);

            vh.cashCouponUselessTypeIv.setLayoutParams(params2);

            LinearLayout.LayoutParams params1= (LinearLayout.LayoutParams) vh.cashCouponAbount1Tv.getLayoutParams();
            params1.leftMargin = (int)(70 * mScale);
            params1.bottomMargin = (int)(10 * mScale);
            vh.cashCouponAbount1Tv.setLayoutParams(params1);

            LinearLayout.LayoutParams params3= (LinearLayout.LayoutParams) vh.cashCouponAbount2Tv.getLayoutParams();
            params3.leftMargin =(int)(70 * mScale);
            vh.cashCouponAbount2Tv.setLayoutParams(params3);

            LinearLayout.LayoutParams params4= (LinearLayout.LayoutParams) vh.cashCouponAbount3Tv.getLayoutParams();
            params4.leftMargin =(int)(70 * mScale);
            vh.cashCouponAbount3Tv.setLayoutParams(params4);

        } else {
            vh = (ViewHolder) v.getTag();
        }

        CouponPkg item = mCashCouponItems.get(position);

        // Every colour, background and stamp visibility is set in both branches, because a
        // recycled row may have been bound to the other look.
        if (mType == TYPE_NOT_USED) {
            vh.cashCouponBgIv.setImageResource(R.drawable.cashconpon_not_used_bg);
            vh.cashCouponAmountSignalTv.setTextColor(Color.parseColor("#ff6868"));
            vh.cashCouponAmountTv.setTextColor(Color.parseColor("#ff6868"));
            vh.cashCouponAbount1Tv.setTextColor(Color.parseColor("#333333"));
            vh.cashCouponAbount2Tv.setTextColor(Color.parseColor("#999999"));
            vh.cashCouponAbount3Tv.setTextColor(Color.parseColor("#999999"));

            vh.cashCouponUselessTypeIv.setVisibility(View.GONE);
        } else {
            vh.cashCouponAmountSignalTv.setTextColor(Color.parseColor("#CBCBCB"));
            vh.cashCouponAmountTv.setTextColor(Color.parseColor("#CBCBCB"));
            vh.cashCouponAbount1Tv.setTextColor(Color.parseColor("#CBCBCB"));
            vh.cashCouponAbount2Tv.setTextColor(Color.parseColor("#CBCBCB"));
            vh.cashCouponAbount3Tv.setTextColor(Color.parseColor("#CBCBCB"));
            vh.cashCouponBgIv.setImageResource(R.drawable.cashconpon_useless_bg);
             vh.cashCouponUselessTypeIv.setVisibility(View.VISIBLE);
            // Status "1" shows the used stamp and "0" the expired stamp; any other status hides
            // the stamp.
            if(item.getStatus().equals("1")){
                vh.cashCouponUselessTypeIv.setImageResource(R.drawable.cashconpon_used);
            }else if(item.getStatus().equals("0")){
                vh.cashCouponUselessTypeIv.setImageResource(R.drawable.cashconpon_expired);
            }else {
                vh.cashCouponUselessTypeIv.setVisibility(View.GONE);
            }

        }
        // If getCouponAccount throws, the trace is printed and the row shows 0.00.
        double account = 0;
        try {

            account = item.getCouponAccount();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Amounts over 999.99 are shown as 999.99; for example 1234.5 displays as 999.99.
        if(account>999.99){
            account = 999.99;
        }
        // The "0.00" pattern always leaves a point and two digits at the end, so the last three
        // characters are the decimals. For example 12.5 gives "12.50": "12" gets the 90-unit size
        // and ".50" the 28-unit size.
        String accountStr = new DecimalFormat("0.00").format(account);
        Spannable WordtoSpan = new SpannableString(accountStr);
        WordtoSpan.setSpan(new AbsoluteSizeSpan((int)(90 * mScale)), 0, accountStr.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan((int)(28 * mScale)), accountStr.length()-3, accountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.cashCouponAmountTv.setText(WordtoSpan);

        vh.cashCouponAbount1Tv.setText(""+item.getServiceProviderMerchantName());
        vh.cashCouponAbount2Tv.setText("• "+item.getCouponUsableRange());
        // The dead time goes to Date(long), so it is read as milliseconds since the epoch and
        // shown as yyyy-MM-dd.
        vh.cashCouponAbount3Tv.setText("• 有效期至"+dateFormat.format(new Date(item.getDeadTime())));

        return v;
    }

    private class ViewHolder {
        FrameLayout cashCouponItemLayout;
        ImageView cashCouponBgIv;
        ImageView cashCouponUselessTypeIv;
        TextView cashCouponAmountSignalTv;
        TextView cashCouponAmountTv;
        TextView cashCouponAbount1Tv;
        TextView cashCouponAbount2Tv;
        TextView cashCouponAbount3Tv;
    }
}
