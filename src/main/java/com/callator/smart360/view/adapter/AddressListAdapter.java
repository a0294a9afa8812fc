/*
 * Binds a list of Address items to rows showing the joined address, name, mobile, an optional type
 * label and a default badge. The adapter keeps its own copy of the list, replaced through
 * changeData, and getView reads it by position. Row dividers are inset except under the last row,
 * which needs the hosting activity to be a BaseActivity.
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
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.util.ArrayList;


public class AddressListAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<Address> addressList;

    private View.OnClickListener mItemClickListener;

    /**
     * The context must be a BaseActivity, because getView casts it to read the screen density.
     */
    public AddressListAdapter(Activity context, ArrayList<Address> addresss) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setAddressList(addresss);
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing. Otherwise the
     * list is copied, so later changes to the caller's list show only after changeData.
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


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An address whose isDefault is "0" gets type 1 and any other value, including null, gets
        // type 0; both stay below getViewTypeCount's 2.
        return "0".equals(addressList.get(position).getIsDefault()) ? 1 : 0;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row is inflated once and its holder stored as the tag; recycled rows get their
        // views back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.address_listview_item, null);
            convertView.setTag(vh);
            vh.addrDescTv = (TextView) convertView.findViewById(R.id.address_item_addr_desc_tv);
            vh.nameTv = (TextView) convertView.findViewById(R.id.address_item_name_and_mobile_tv);
            vh.mobileTv = (TextView) convertView.findViewById(R.id.address_item_mobile_tv);
            vh.isDefaultView = (TextView) convertView.findViewById(R.id.address_item_isdefault_tv);
            vh.belowDivierView = convertView.findViewById(R.id.address_item_below_divier);
            vh.itemLayout = (LinearLayout) convertView.findViewById(R.id.address_item_layout);
            vh.addrType = (TextView) convertView.findViewById(R.id.address_item_type_tv);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        if (mItemClickListener == null) {
            mItemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    int p = viewHolder.position;
                    ToastUtils.show(mContext, "" + p);
                }
            };
        }
        // A TextView only scrolls marquee text while it is selected.
        vh.addrDescTv.setSelected(true);
        vh.nameTv.setSelected(true);
        Address tempAddress = addressList.get(position);
        // Province, city, country, street and detail are joined with no separators, skipping empty
        // or null parts; for example province "A", empty city and detail "B" give "AB".
        StringBuilder fullAddrStr = new StringBuilder();
        fullAddrStr.append(TextUtils.isEmpty(tempAddress.getProvince()) ? "" : tempAddress.getProvince());
        fullAddrStr.append(TextUtils.isEmpty(tempAddress.getCity()) ? "" : tempAddress.getCity());
        fullAddrStr.append(TextUtils.isEmpty(tempAddress.getCountry()) ? "" : tempAddress.getCountry());
        fullAddrStr.append(TextUtils.isEmpty(tempAddress.getStreet()) ? "" : tempAddress.getStreet());
        fullAddrStr.append(TextUtils.isEmpty(tempAddress.getDetail()) ? "" : tempAddress.getDetail());
        String addrDesc = fullAddrStr.toString();
        vh.addrDescTv.setText(addrDesc);
        vh.nameTv.setText(tempAddress.getUserName());
        vh.mobileTv.setText(tempAddress.getMobile());

        // The label background depends on its text: "家" and "公司" each have their own shape and any
        // other text gets a third one. An empty type hides the label with INVISIBLE, so it still
        // takes up its space.
        if (!TextUtils.isEmpty(tempAddress.getAddressType())) {
            vh.addrType.setSelected(true);
            if (tempAddress.getAddressType().equals("家")) {
                vh.addrType.setBackgroundResource(cn.sw.ui.R.drawable.address_home_shape);
            } else if (tempAddress.getAddressType().equals("公司")) {
                vh.addrType.setBackgroundResource(cn.sw.ui.R.drawable.address_company_shape);
            } else {
                vh.addrType.setBackgroundResource(cn.sw.ui.R.drawable.address_other_shape);
            }
            vh.addrType.setText(tempAddress.getAddressType());
            vh.addrType.setVisibility(View.VISIBLE);
        } else {
            vh.addrType.setVisibility(View.INVISIBLE);
        }

        // "0" marks the default address, the same test that getItemViewType uses.
        if ("0".equals(tempAddress.getIsDefault())) {
            vh.isDefaultView.setVisibility(View.VISIBLE);
        } else {
            vh.isDefaultView.setVisibility(View.GONE);
        }

        // Visibility and margin are set on every bind because rows are recycled. The last row's
        // divider runs full width, and others are inset 15dp, e.g. 30 px at density 2.0.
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
        TextView nameTv;
        TextView mobileTv;
        TextView isDefaultView;
        LinearLayout itemLayout;
        TextView addrType;
        int position;
    }
}
