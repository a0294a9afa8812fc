package com.callator.smart360.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.assistant.main.R;

/**
 * "告诉朋友"的分享方式列表, 每行一个方式名称. changeData换数据并刷新.
 */
public class TellFriendWayAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private String[] mWays;

    public TellFriendWayAdapter(String[] ways, Context context) {
        mInflater = LayoutInflater.from(context);
        setWays(ways);
    }

    /**
     * null当作空列表
     */
    public void setWays(String[] ways) {
        mWays = ways == null ? new String[0] : ways;
    }

    public void changeData(String[] ways) {
        setWays(ways);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mWays.length;
    }

    @Override
    public Object getItem(int position) {
        return mWays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTv;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tell_friend_way_list_item, null);
            nameTv = (TextView) convertView.findViewById(R.id.tell_friend_way_name_tv);
            convertView.setTag(nameTv);
        } else {
            nameTv = (TextView) convertView.getTag();
        }
        nameTv.setText(mWays[position]);
        return convertView;
    }
}
