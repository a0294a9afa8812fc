/*
 * Binds a list of Address search results to rows showing the detail text and building name, with a
 * divider under each row. The adapter holds its own copy of the list, replaced through changeData,
 * and getView reads from it by position.
 */
package com.callator.smart360.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.user.Address;
import com.almefen.assistant.main.R;

import java.util.ArrayList;


public class AddressSearchAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<Address> addressList;

    public AddressSearchAdapter(Activity context, ArrayList<Address> addresss) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setAddressList(addresss);
    }

    /**
     * Null turns into an empty list; otherwise the list is copied, so the adapter is not changed
     * by later edits to the caller's list.
     */
    public void setAddressList(ArrayList<Address> addresss) {
        if (addresss == null) {
            this.addressList = new ArrayList<>();
        } else {
            this.addressList = new ArrayList<>(addresss);
        }
    }

    public void changeData(ArrayList<Address> addresss) {
        setAddressList(addresss);
        notifyDataSetChanged();
    }

    public int getCount() {
        return addressList.size();
    }

    public Object getItem(int position) {
        return addressList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.address_search_listview_item, null);
            convertView.setTag(vh);
            vh.addrDescTv = (TextView) convertView.findViewById(R.id.address_search_item_addr_tv);
            vh.buildingTv = (TextView) convertView.findViewById(R.id.address_search_item_building_tv);
            vh.belowDivierView = convertView.findViewById(R.id.address_search_item_below_divier);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.addrDescTv.setSelected(true);
        vh.buildingTv.setSelected(true);

        Address tempAddress = addressList.get(position);
        vh.addrDescTv.setText(tempAddress.getDetail());
        // A null or empty building shows as an empty string, while the detail is passed to setText
        // as it is.
        vh.buildingTv.setText(TextUtils.isEmpty(tempAddress.getBuilding()) ? "" : tempAddress.getBuilding());

        // Rows are recycled, so the divider is reset on each bind: full width under the last row,
        // and inset by 15dp times the screen density elsewhere.
        vh.belowDivierView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) vh.belowDivierView.getLayoutParams();
        if (position == addressList.size() - 1) {
            param.leftMargin = 0;
        } else {
            param.leftMargin = (int) (15 * ((BaseActivity) mContext).getScreenDensity());
        }
        vh.belowDivierView.setLayoutParams(param);

        return convertView;
    }

    private class ViewHolder {
        View belowDivierView;
        TextView addrDescTv;
        TextView buildingTv;

    }
}
