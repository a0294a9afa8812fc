/*
 * Binds a list of SBDevice entries to rows that show each device's mDevInfo.mDevName with the
 * right-side bar icon made visible. setData replaces the rows with a copy of the given list and
 * asks the ListView to redraw.
 */
package com.callator.smart360.assistant.smarthome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.almefen.assistant.main.R;

import java.util.ArrayList;
import java.util.List;

public class SceneTaskAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null after construction. It holds this adapter's own copy of the caller's list.
     */
    private List<SBDevice> mSceneTaskData;

    public SceneTaskAdapter(Context context, List<SBDevice> sceneList) {
        mContext = context;
        setSceneTask(sceneList);
    }

    /**
     * Null becomes an empty list, so getCount returns 0. A non-null list is copied, so the
     * caller's later changes show only after another setData.
     */
    private void setSceneTask(List<SBDevice> sceneList) {
        if (sceneList == null) {
            mSceneTaskData = new ArrayList<SBDevice>();
        } else {
            mSceneTaskData = new ArrayList<SBDevice>(sceneList);
        }
    }

    public void setData(List<SBDevice> sceneList) {
        setSceneTask(sceneList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSceneTaskData.size();
    }

    @Override
    public Object getItem(int position) {
        return mSceneTaskData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Inflates a row and its holder only when no recycled view is given. Otherwise it reuses
        // the holder stored in the view's tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.assi_layout_list_item, null);
            vh.name = (TextView) convertView.findViewById(R.id.item_title);
            vh.rightBar = (ImageView) convertView.findViewById(R.id.item_right_bar);
            vh.rightBar.setVisibility(View.VISIBLE);
            vh.belowDividerView = convertView.findViewById(R.id.item_divider);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.position = position;
        // Every device in the list must have mDevInfo set for its row to bind.
        vh.name.setText(mSceneTaskData.get(position).mDevInfo.mDevName);

        // Only the last row's divider spans the full width. Others are indented 15 dp, e.g. 45 px
        // at density 3.0. The list shows in AddSceneModelActivity, a FragmentActivity, so the
        // density comes from the resources.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) vh.belowDividerView.getLayoutParams();
        if (position == mSceneTaskData.size() - 1) {
            param.leftMargin = 0;
        } else {
            param.leftMargin = (int) (mContext.getResources().getDisplayMetrics().density * 15);
        }
        // Applied on every bind because a recycled row may still carry the other margin.
        vh.belowDividerView.setLayoutParams(param);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView rightBar;
        View belowDividerView;
        int position;
    }
}
