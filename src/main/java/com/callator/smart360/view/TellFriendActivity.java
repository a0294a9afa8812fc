/*
 * Shows a fixed list of three sharing ways in an XListView with both pull gestures turned off, and
 * tapping a row shows a toast with that way's name. onCreate sets the layout and title before
 * calling setupView and then addListeners, because addListeners uses the list view and array that
 * setupView fills in.
 */
package com.callator.smart360.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.TellFriendWayAdapter;
import com.callator.smart360.view.customview.XListView;
import com.almefen.assistant.main.R;

public class TellFriendActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView mTellFriendListView;

    private String[] mTellFriendWays;

    private TellFriendWayAdapter mTellFriendWayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tell_friend);
        initTitle("返回", "告诉朋友");
        setupView();
        addListeners();
    }

    private void setupView() {
        mTellFriendWays = new String[]{
                "微信",
                "朋友圈",
                "微博"
        };
        mTellFriendListView = (XListView) findViewById(R.id.tell_friend_listview);
        mTellFriendListView.setXListViewListener(this);
        // Both pull gestures are off, so onRefresh and onLoadMore below are left empty.
        mTellFriendListView.setPullLoadEnable(false);
        mTellFriendListView.setPullRefreshEnable(false);
        mTellFriendWayAdapter = new TellFriendWayAdapter(null, this);
        mTellFriendListView.setAdapter(mTellFriendWayAdapter);
        mTellFriendWayAdapter.changeData(mTellFriendWays);
    }

    private void addListeners() {

        mTellFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is reduced by one before indexing the array, so position 1
                // maps to index 0, the first way.
                String way = "" + mTellFriendWays[position - 1];
                ToastUtils.show(getApplicationContext(), way);
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Only the title bar's left button is handled; it closes this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
