/*
 * Shows the service cards of one service for the user's current city, taking the service id from
 * the launching intent. onCreate sets a title, reads the id, binds the list and a half-size
 * background picture, and attaches the item listener. It then starts the query, whose callback
 * fills the adapter and puts the provider name in the title. A tapped card's id and name are kept
 * in fields, so handleItemClick can open a chat screen for it; a logged-out user is first sent to
 * login with request code 4, and the card reopens once login returns result 4.
 */
package com.callator.smart360.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.service.ServiceProviderCardListPkg;
import com.callator.smart360.model.service.ServiceProviderCardPkg;
import com.callator.smart360.model.service.ServiceQuery;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.ServiceDetailItemAdapter;
import com.callator.smart360.view.customview.XListView;
import com.callator.smart360.view.talk.TalkServiceCardActivity;
import com.umeng.analytics.MobclickAgent;
import com.almefen.assistant.main.R;

import java.io.InputStream;
import java.util.ArrayList;

public class ServiceDetailActivity extends BaseActivity implements XListView.IXListViewListener {

    private static final String LOGTAG = "[ServiceDetailActivity]";
    /**
     * Stays -1 when the intent lacks the extra, and is passed to the query unchanged.
     */
    private int mMainServiceId = -1;
    private XListView mServiceDetailListView;
    private ServiceDetailItemAdapter mServiceDetailItemAdapter;
    /**
     * This must be the same list the adapter shows, because the click listener indexes it by the
     * adapter's position.
     */
    private ArrayList<ServiceProviderCardPkg> mServiceDetailItems;

    private LinearLayout mServiceMainLayout;

    /**
     * Decoded in setupView and recycled in onDestroy; it stays null if decoding fails.
     */
    private Bitmap mainBgBitmap;

    private LogMgr mLogMgr = LogMgr.getInstance();

    /**
     * The last tapped card, kept across the login round trip so onActivityResult can resume it.
     */
    private String mClickItemCardID;
    private String mClickItemCardName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        // Uses an empty centre text until the query reports the provider name.
        initTitle("返回", "");
        getIntentData();
        setupView();
        addListeners();
        // initData must follow setupView and addListeners, because its callback writes to the
        // adapter created there.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replacing the background before recycling keeps the layout from drawing a recycled
        // bitmap.
        mServiceMainLayout.setBackgroundColor(getResources().getColor(R.color.white_f7));
        // The catch also covers a null bitmap left when decoding failed in setupView.
        try {
            mainBgBitmap.recycle();
        } catch (Exception e) {
        }
    }

    private void getIntentData() {
        mMainServiceId = getIntent().getIntExtra("EXTRA_KEY_SERVICE_ID_INT", -1);
    }

    private void initData() {
        // The callback dismisses this dialog as its first step for every event type, including
        // unknown ones.
        showProgressDialogCanCancel(R.string.common_update_data);
        // The current city is passed to the query as its address, together with the service id.
        String address = UserEntity.getInstance().getCurrentCity();
        ServiceQuery.getInstance().queryServiceCardList(address, mMainServiceId,
                new ServiceQuery.ISrvQueryNotifyCallbk() {
                    @Override
                    public void onEvent(int type, Object param) {
                        dismissProgressDialog();
                        switch (type) {
                            // card list received
                            case CALLBACK_TYPE_QUERY_PROVIDER_CARD_RESULT: {
                                // A null result is ignored and the list stays as it was. Otherwise
                                // the provider name, or an empty string when there is none,
                                // becomes the title.
                                if (param != null) {
                                    ServiceProviderCardListPkg cardlistpkg = (ServiceProviderCardListPkg) param;
                                    initTitle("返回",
                                            TextUtils.isEmpty(cardlistpkg
                                                    .getServiceProviderName()) ? ""
                                                    : cardlistpkg.getServiceProviderName());
                                    mLogMgr.i(LOGTAG, "==>ServiceDetailActivity::initData()::get data:"
                                            + new Gson().toJson(cardlistpkg));
                                    // The field and the adapter get the same list, so click
                                    // positions match.
                                    mServiceDetailItems = cardlistpkg.getData();
                                    mServiceDetailItemAdapter
                                            .changeData(mServiceDetailItems);
                                    // Only a fresh result with no cards shows the no-service
                                    // toast; the stored-list case below shows no toast.
                                    if (mServiceDetailItems == null || mServiceDetailItems.isEmpty()) {
                                        ToastUtils.show(context, "当前城市未提供服务");
                                    }

                                }
                                break;
                            }
                            // query failed
                            case CALLBACK_TYPE_QUERY_PROVIDER_CARD_EXCEPTION: {
                                // The message defaults to the network error text, and a
                                // BaseException switches it to the data-fetch failure text.
                                String text = ServiceDetailActivity.this
                                        .getString(R.string.common_network_exception);
                                Exception e = (Exception) param;
                                if (e instanceof BaseException) {
                                    text = "数据获取失败";
                                }
                                ToastUtils.show(getApplicationContext(), text);
                                break;
                            }
                            // previously stored card list
                            case CALLBACK_TYPE_QUERY_PROVIDER_CARD_HISTORY_RESULT: {
                                // Applies a stored card list the same way as a fresh result,
                                // updating the title and the adapter, but without the empty-list
                                // toast.
                                ServiceProviderCardListPkg cardlistpkg = (ServiceProviderCardListPkg) param;
                                initTitle("返回",
                                        TextUtils.isEmpty(cardlistpkg
                                                .getServiceProviderName()) ? ""
                                                : cardlistpkg.getServiceProviderName());
                                mLogMgr.i(LOGTAG, "==>ServiceDetailActivity::initData()::get history data:"
                                        + new Gson().toJson(cardlistpkg));
                                mServiceDetailItems = cardlistpkg.getData();
                                mServiceDetailItemAdapter.changeData(mServiceDetailItems);
                                break;
                            }
                            default: {
                                break;
                            }
                        }

                    }

                });

    }

    private void setupView() {
        mServiceMainLayout = (LinearLayout) findViewById(R.id.service_detail_main_layout);
        mServiceDetailListView = (XListView) findViewById(R.id.service_detail_listview);
        mServiceDetailListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mServiceDetailListView.setXListViewListener(this);
        // Both pull gestures are turned off, and onRefresh and onLoadMore below are empty.
        mServiceDetailListView.setPullLoadEnable(false);
        mServiceDetailListView.setPullRefreshEnable(false);
        // The adapter starts with no data; the callback in initData supplies the list through
        // changeData.
        mServiceDetailItemAdapter = new ServiceDetailItemAdapter(this, null);
        mServiceDetailListView.setAdapter(mServiceDetailItemAdapter);
        InputStream is = null;
        try {
            is = getResources().openRawResource(R.raw.housekeeping_bg);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 2 keeps every second pixel in each direction. A 1080×1920 image
            // becomes 540×960, a quarter of the memory.
            opts.inSampleSize = 2;
            mainBgBitmap = BitmapFactory.decodeStream(is, null, opts);
            mServiceMainLayout.setBackgroundDrawable(new BitmapDrawable(
                    getResources(), mainBgBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not decoding succeeded, and a failure to close is
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private void addListeners() {
        mServiceDetailItemAdapter.setCustomItemClickListener(new OnServiceDetailClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes mServiceDetailItems, the list the adapter holds. A card
                // without an id or a name is not opened.
                mClickItemCardID = mServiceDetailItems.get(position)
                        .getCardId();
                mClickItemCardName = mServiceDetailItems.get(position)
                        .getCardName();
                if (mClickItemCardID != null && mClickItemCardName != null) {
                    handleItemClick();
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result code 4 pair with the login started in handleItemClick. The remembered
        // card is then opened again, and handleItemClick rechecks the login state.
        if (requestCode == 4 &&
                resultCode == 4) {
            if (mClickItemCardID == null || mClickItemCardName == null) {
                return;
            }
            handleItemClick();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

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

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
    }

    /**
     * The adapter calls this with the tapped row's position; the listener is set in addListeners.
     */
    public interface OnServiceDetailClickListener {
        public void onClick(int position);
    }

    /**
     * Chooses between the chat screen and login on every call, so after a successful login the
     * repeated call reaches the chat screen.
     */
    private void handleItemClick() {
        if (UserEntity.getInstance().isLogin()) {
            // Records the analytics event "action_click_sub_item" with the card name. It then
            // opens the chat screen with action "onServiceCard" and the card id and name as
            // extras.
            MobclickAgent.onEvent(context, "action_click_sub_item", "" + mClickItemCardName);
            Intent intent = new Intent(getApplicationContext(),
                    TalkServiceCardActivity.class);
            intent.setAction("onServiceCard");
            intent.putExtra("EXTRA_KEY_SERVICE_CARD_ID_STRING",
                    mClickItemCardID);
            intent.putExtra("EXTRA_KEY_SERVICE_CARD_NAME_STRING",
                    mClickItemCardName);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(),
                    LoginActivity.class);
            // The extra and the request code are both 4, and onActivityResult matches on the
            // request code to resume the tapped card.
            intent.putExtra("KEY_TO_LOGIN_TYPE_INT",
                    4);
            startActivityForResult(intent,
                    4);
        }
    }
}
