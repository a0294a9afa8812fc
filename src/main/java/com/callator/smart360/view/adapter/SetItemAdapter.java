package com.callator.smart360.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.model.user.UserEntity;
import com.almefen.assistant.main.R;

/**
 * 设置界面的条目: 名称, "客服服务"一行在右边显示当前选的客服, "关于我们"一行在有未读的更新日志时显示红点.
 * 每次绑定都重新读取这些值, 所以notifyDataSetChanged即可刷新.
 */
public class SetItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private String[] mItemNames;

    public SetItemAdapter(Context context, String[] itemNames) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemNames = itemNames == null ? new String[0] : itemNames;
    }

    @Override
    public int getCount() {
        return mItemNames.length;
    }

    @Override
    public Object getItem(int position) {
        return mItemNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.set_listview_item, null);
            vh = new ViewHolder();
            vh.nameTv = (TextView) convertView.findViewById(R.id.set_item_name_tv);
            vh.newUpdateLogIv = (ImageView) convertView.findViewById(R.id.set_item_name_tv_have_new_update_log_iv);
            vh.valueTv = (TextView) convertView.findViewById(R.id.set_item_value_tv);
            vh.divierView = convertView.findViewById(R.id.set_item_divier_view);
            vh.lastDivierView = convertView.findViewById(R.id.set_item_last_divier_view);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String name = mItemNames[position];
        vh.nameTv.setText(name);

        if ("客服服务".equals(name)) {
            vh.valueTv.setText(UserEntity.getInstance().getCurrentCustomService());
            vh.valueTv.setVisibility(View.VISIBLE);
        } else {
            vh.valueTv.setText("");
            vh.valueTv.setVisibility(View.GONE);
        }

        if ("关于我们".equals(name) && !UserEntity.getInstance().isReadedUpdateLog(mContext)) {
            vh.newUpdateLogIv.setVisibility(View.VISIBLE);
        } else {
            vh.newUpdateLogIv.setVisibility(View.GONE);
        }

        // 最后一行的分割线通栏, 其余缩进
        boolean isLast = position == mItemNames.length - 1;
        vh.divierView.setVisibility(isLast ? View.GONE : View.VISIBLE);
        vh.lastDivierView.setVisibility(isLast ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;
        ImageView newUpdateLogIv;
        TextView valueTv;
        View divierView;
        View lastDivierView;
    }
}
