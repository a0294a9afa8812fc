/*
 * Lists nearby POIs by name and phone number and hands off to PoiSearchMapActivity. onCreate
 * inflates the layout and finds the views, then reads the POI list and the serialized
 * MKPoiInfoUtil from the launching intent. Only after that does it attach the adapter and click
 * listeners, so they see the received list. The show-map button and list-item clicks go through
 * ShowMapClickListener and PoiItemClickListener, which receive this activity. The two start
 * methods pass along the user's own position together with either one POI or the whole result set.
 */
package com.callator.voiceassistant.map.poisearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;
import com.callator.voiceassistant.map.R;

import java.util.ArrayList;

public class PoiSearchListActivity extends BaseActivity {

    private ListView mPoiListView;
    MKPoiInfoUtil mMKPoiInfoUtil;
    ArrayList<PoiSearchInfo> mPoiList;
    private Button mShowMapBtn;

    private void getData() {
        Intent intent = getIntent();
        // Replaces the empty list created in initView, so initView must run first or this received
        // list would be overwritten.
        mPoiList = intent.getParcelableArrayListExtra("IKEY_MAP_POI_SEARCH_LIST");
        mMKPoiInfoUtil = (MKPoiInfoUtil) intent.getSerializableExtra("IKEY_POISEARCH_INFO_ARRAYLIST");

    }

    private void initView() {
        mShowMapBtn = (Button) findViewById(R.id.showMap);
        mPoiListView = (ListView) findViewById(R.id.poiList);
        mPoiList = new ArrayList<PoiSearchInfo>();
    }

    /**
     * Opens the map on a single POI, from the user's own position received. Coordinates are E6
     * ints, and the map is told items are clickable.
     */
    final void itemStartToActivity(ArrayList<PoiSearchInfo> poiSearchlist, int latitude, int longitude) {
        Intent intent = new Intent(PoiSearchListActivity.this, PoiSearchMapActivity.class);
        intent.putExtra("IKEY_INT_POISEARCH_LATITUDE", latitude);
        intent.putExtra("IKEY_INT_POISEARCH_LONGITUDE", longitude);
        // The user's own position is copied from this activity's intent, defaulting to 0 when it
        // was not supplied.
        intent.putExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LATITUDE", getIntent().getIntExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LATITUDE", 0));
        intent.putExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LONGITUDE", getIntent().getIntExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LONGITUDE", 0));
        intent.putExtra("IKEY_BOOL_POISEARCH_ITEM_CLICKABLE", true);
        startActivity(intent);
    }

    private void listener() {
        mShowMapBtn.setOnClickListener(new ShowMapClickListener(PoiSearchListActivity.this));
        mPoiListView.setAdapter(new PoiSearchAdapter());
        mPoiListView.setOnItemClickListener(new PoiItemClickListener(PoiSearchListActivity.this));

    }

    /**
     * Caches a row's two text views in the row's tag, so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        TextView nameView;
        TextView telView;

    }

    private final class PoiSearchAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return mPoiList.size();
        }

        @Override
        public final Object getItem(int position) {
            return mPoiList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Row IDs are just positions, so they change if the list contents change.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. Otherwise the row's
            // cached holder is reused and only the texts are rewritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(PoiSearchListActivity.this).inflate(R.layout.map_poisearch_widget_list_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.telView = (TextView) convertView.findViewById(R.id.tel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(mPoiList.get(position).getName());
            holder.telView.setText(mPoiList.get(position).getTel());

            return convertView;
        }

    }

    /**
     * Forwards the whole serialized MKPoiInfoUtil under the same key it was received with, and the
     * user's own position.
     */
    final void startToActivity(ArrayList<PoiSearchInfo> poiSearchlist) {
        Intent intent = new Intent(PoiSearchListActivity.this, PoiSearchMapActivity.class);
        // Sends the object read in getData, which is null if that extra was absent.
        intent.putExtra("IKEY_POISEARCH_INFO_ARRAYLIST", mMKPoiInfoUtil);
        intent.putExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LATITUDE", getIntent().getIntExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LATITUDE", 0));
        intent.putExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LONGITUDE", getIntent().getIntExtra("GKEY_MAP_COMMANDLOCALHOT_MY_LONGITUDE", 0));
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_poisearch_widget_list);
        initView();

        getData();
        listener();

    }

}
