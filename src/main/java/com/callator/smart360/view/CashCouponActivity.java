package com.callator.smart360.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.wallet.CouponListPkg;
import com.callator.smart360.model.wallet.CouponPkg;
import com.callator.smart360.model.wallet.WalletMgr;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.CashCouponAdapter;
import com.callator.smart360.view.adapter.MyPagerAdapter;
import com.callator.smart360.view.customview.XListView;
import com.almefen.assistant.main.R;

import java.util.ArrayList;

public class CashCouponActivity extends BaseActivity implements XListView.IXListViewListener{

    private LinearLayout mCashCouponUselessBtn;
    private LinearLayout mCashCouponNotUsedBtn;
    private TextView mCashCouponUselessTv;
    private TextView mCashCouponNotUsedTv;
    private View mCashCouponUselessView;
    private View mCashCouponNotUsedView;
    private ViewPager mCashCouponViewPager;
    private LayoutInflater mInflater;
    private XListView mCashCouponUseLessListView;
    private XListView mCashCouponNotUsedListView;
    private CashCouponAdapter mCashCouponUseLessAdapter;
    private CashCouponAdapter mCashCouponNotUsedAdapter;
    /**
     * Starts at 0, so the first screen shows the not-used tab; onRefresh and onLoadMore use it to
     * choose which list to load.
     */
    private int currViewPagerPage;
    
    //分页详细细节信息
    private int pageSize = 10;

    /**
     * -1 means no successful response yet, and onLoadMore skips its end-of-data check while the
     * value stays -1.
     */
    private int notUsedTotalCount = -1;
    private int uselessTotalCount = -1;

    /**
     * Both lists stay null until handleList first creates them, and the load methods treat null
     * like an empty list.
     */
    private ArrayList<CouponPkg> cashCouponNotusedList;
    private ArrayList<CouponPkg> cashCouponUselessList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_coupon);
        
        initTitle("返回", "代金券");
        
        setupView();
        addListeners();
        // With currViewPagerPage still 0, this call makes the first not-used request and shows the
        // dialog.
        changeView(currViewPagerPage);
    }

    /**
     * Returns true only when a request was sent. With isSwitch true, a request goes out only if
     * the list is still null or empty, so switching back to a tab that already has data fetches
     * nothing. Next page is size/pageSize+1: with 25 items that is 25/10+1 = 3, which asks again
     * for items 21–30, and the 5 already held are skipped by handleList's contains check.
     */
    private boolean loadNotUsedData(boolean isSwitch, final boolean isRefresh) {
        if (!isSwitch || (cashCouponNotusedList == null || cashCouponNotusedList.isEmpty())) {

            int currentPage;
            if (cashCouponNotusedList == null || cashCouponNotusedList.size() < pageSize) {
                currentPage  = 1;
            }else {
                int count = cashCouponNotusedList.size();
                currentPage = count/pageSize+1;
            }
            
            // A refresh always asks for the first page, whatever is already loaded.
            if (isRefresh)
                currentPage = 1;
            WalletMgr.getInstance().getCouponList(true, pageSize, currentPage, null, new WalletMgr.IWalletMgrNotifyCallbk(){

                @Override
                public void onEvent(int event, Object param) {
                    // Both the progress dialog from changeView and the list's spinner are stopped
                    // before the event is checked; isRefresh chooses stopRefresh or stopLoadMore
                    // to match how the request began.
                    dismissProgressDialog();
                    if (isRefresh)
                	mCashCouponNotUsedListView.stopRefresh();
                    else
                	mCashCouponNotUsedListView.stopLoadMore();
                    switch (event) {
                    // Code 17 carries a CouponListPkg in param and code 18 an Exception. For other
                    // codes only the dialog and the list spinner are stopped.
                    case CALLBACK_TYPE_GET_NOT_USED_COUPON_LIST_SUCCESS:
                	CouponListPkg listpkg =(CouponListPkg) param;
                	// The stored total is what onLoadMore compares the list size against.
                	notUsedTotalCount  = listpkg.getTotalCount();
                	handleList(true, isRefresh, listpkg.getData());
                	break;
                    case CALLBACK_TYPE_GET_NOT_USED_COUPON_LIST_EXCEPTION:
                	String text = getString(R.string.common_network_exception);
                	Exception e = (Exception)param;
                
                	// A BaseException gets the generic failure text; any other exception keeps the
                	// network-error string.
                	if (e instanceof BaseException) {
                	    text = "获取数据失败";
                	}
                	ToastUtils.show(getApplicationContext(), text);
                	break;
                    }
                }});
            return true;
        }
        return false;
    }

    /**
     * Uses the same paging and switch rules as loadNotUsedData, but passes false to getCouponList
     * and uses this list, its own total and its own callback codes.
     */
    private boolean loadUselessData(boolean isSwitch, final boolean isRefresh) {
	boolean result = false;
        if (!isSwitch || (
        	cashCouponUselessList == null || cashCouponUselessList.isEmpty())
        ) {

            int currentPage;
            if (cashCouponUselessList == null || cashCouponUselessList.size() < pageSize) {
                currentPage  = 1;
            }else {
                int 
                count = cashCouponUselessList.size();
                currentPage = count/pageSize+1;
            }
            
            if (isRefresh)
                currentPage = 1;
            WalletMgr.getInstance().getCouponList(false, pageSize, currentPage, null, new WalletMgr.IWalletMgrNotifyCallbk(){

                @Override
                public void onEvent(int event, Object param) {
                    dismissProgressDialog();
                    if (isRefresh)
                	mCashCouponUseLessListView.stopRefresh();
                    else
                	mCashCouponUseLessListView.stopLoadMore();
                    switch (event) {
                    case CALLBACK_TYPE_GET_USELESS_COUPON_LIST_SUCCESS:
                	CouponListPkg listpkg =(CouponListPkg) param;
                	uselessTotalCount  = listpkg.getTotalCount();
                	handleList(false, isRefresh, listpkg.getData());
                	break;
                    case CALLBACK_TYPE_GET_USELESS_COUPON_LIST_EXCEPTION:
                	String text = getString(R.string.common_network_exception);
                	Exception e = (Exception)param;
                
                	if (e instanceof BaseException) {
                	    text = "获取数据失败";
                	}
                	ToastUtils.show(getApplicationContext(), text);
                	break;
                    }
                }});
            result = true;
        }
        return result;
    }


    private void handleList(boolean isNotused,boolean isRefresh, ArrayList<CouponPkg> data) {
        // A null or empty batch becomes an empty list, so the merge below simply adds nothing.
        if (data == null || data.isEmpty()) {
            data = new ArrayList<CouponPkg>();
        }
        if (isNotused) {
            // Load-more is switched on once a batch holds at least 10 items (the same number as
            // pageSize), and nothing here switches it off again.
            if (data.size()>=10)
        	mCashCouponNotUsedListView.setPullLoadEnable(true);
        } else {
            if (data.size()>=10)
        	mCashCouponUseLessListView.setPullLoadEnable(true);
        }
        
        ArrayList<CouponPkg> list;
        CashCouponAdapter adapter ;
        if (isNotused) {
            // The list created here is the same object later handed to adapter.changeData, so the
            // activity and the adapter share it.
            if (cashCouponNotusedList == null)
        	cashCouponNotusedList = new ArrayList<CouponPkg>();
            list = cashCouponNotusedList;
            adapter = mCashCouponNotUsedAdapter;
        }else {
            if (cashCouponUselessList == null)
        	cashCouponUselessList = new ArrayList<CouponPkg>();
            list = cashCouponUselessList;
            adapter = mCashCouponUseLessAdapter;
        }
        if (isRefresh) {
            // A refresh walks the batch backward and inserts at index 0, so the batch keeps its
            // order at the top: batch [A,B,C] over list [X] gives [C,X], then [B,C,X], then
            // [A,B,C,X]. Items the list already contains, going by CouponPkg equality, are
            // skipped.
            for (int i=(data.size()-1);i>=0;i--) {
                CouponPkg tempPkg = data.get(i);
                if (!list.contains(tempPkg))
                    list.add(0,tempPkg);
            }
        } else {
            // Load-more appends in batch order and skips items already present.
            for (int i=0;i<data.size();i++) {
                CouponPkg tempPkg = data.get(i);
                if (!list.contains(tempPkg))
                    list.add(tempPkg);
            }
        }
        // list cannot be null at this point; it is empty only when no response has brought any
        // coupon.
        if (list == null || list.isEmpty()) {
            ToastUtils.show(context, "没有更多数据");
        }
        adapter.changeData(list);
    }

    private void setupView() {
        mInflater = LayoutInflater.from(context);
        mCashCouponUselessBtn = (LinearLayout) findViewById(R.id.cash_coupon_switch_useless_btn);
        mCashCouponNotUsedBtn = (LinearLayout) findViewById(R.id.cash_coupon_switch_not_used_btn);
        mCashCouponUselessTv = (TextView) findViewById(R.id.cash_coupon_switch_useless_tv);
        mCashCouponNotUsedTv = (TextView) findViewById(R.id.cash_coupon_switch_not_used_tv);
        mCashCouponUselessView = findViewById(R.id.cash_coupon_switch_useless_view);
        mCashCouponNotUsedView = findViewById(R.id.cash_coupon_switch_not_used_view);
        mCashCouponViewPager = (ViewPager) findViewById(R.id.cash_coupon_viewpager);
        // Both pages are inflated from the same layout with no parent; they are attached only
        // through the pager adapter.
        mCashCouponUseLessListView = (XListView) mInflater.inflate(R.layout.cash_coupon_layout, null);
        mCashCouponNotUsedListView = (XListView) mInflater.inflate(R.layout.cash_coupon_layout, null);
        
        mCashCouponNotUsedListView.setSelector(new ColorDrawable(0));
        mCashCouponUseLessListView.setSelector(new ColorDrawable(0));
        // Load-more stays off until handleList sees a full batch, while pull-to-refresh is on from
        // the start.
        mCashCouponUseLessListView.setPullLoadEnable(false);
        mCashCouponUseLessListView.setPullRefreshEnable(true);
        mCashCouponNotUsedListView.setPullLoadEnable(false);
        mCashCouponNotUsedListView.setPullRefreshEnable(true);
        mCashCouponUseLessListView.setXListViewListener(this);
        mCashCouponNotUsedListView.setXListViewListener(this);
        
        // The adapters start with no data; handleList fills them through changeData.
        mCashCouponUseLessAdapter = new CashCouponAdapter(context, null, 2);
        mCashCouponNotUsedAdapter = new CashCouponAdapter(context, null, 1);
        mCashCouponUseLessListView.setAdapter(mCashCouponUseLessAdapter);
        mCashCouponNotUsedListView.setAdapter(mCashCouponNotUsedAdapter);
        
        ArrayList<View> views = new ArrayList<View>();
        views.add(mCashCouponNotUsedListView);
        views.add(mCashCouponUseLessListView);
        // The order of views sets the page indices: 0 is the not-used list and 1 the other list,
        // matching changeView and the switchPage arguments.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(views);
        mCashCouponViewPager.setAdapter(myPagerAdapter);
    }

    private void addListeners() {
        mCashCouponUselessBtn.setOnClickListener(this);
        mCashCouponNotUsedBtn.setOnClickListener(this);
        mCashCouponViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // This listener is the only place that updates currViewPagerPage. A tab click
                // reaches it through setCurrentItem when the page actually changes.
                currViewPagerPage = position;
                changeView(currViewPagerPage);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
    }

    private void changeView(int position) {
        if (position == 0) {
            mCashCouponUselessTv.setTextColor(Color.parseColor("#333333"));
            mCashCouponNotUsedTv.setTextColor(Color.parseColor("#ff6868"));
            mCashCouponNotUsedView.setBackgroundColor(Color.parseColor("#ff6868"));
            mCashCouponUselessView.setBackgroundColor(Color.parseColor("#d6d6d6"));
            // The dialog is shown only when a request was really sent, which for a tab switch
            // means the tab's list was empty.
            if (loadNotUsedData(true, false))
                showProgressDialogCanCancel(R.string.common_update_data);
        } else {
            mCashCouponUselessTv.setTextColor(Color.parseColor("#ff6868"));
            mCashCouponNotUsedTv.setTextColor(Color.parseColor("#333333"));
            mCashCouponNotUsedView.setBackgroundColor(Color.parseColor("#d6d6d6"));
            mCashCouponUselessView.setBackgroundColor(Color.parseColor("#ff6868"));
            if (loadUselessData(true, false))
                showProgressDialogCanCancel(R.string.common_update_data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cash_coupon_switch_not_used_btn:
            // switchPage only moves the pager; the page listener then recolours the tabs and loads
            // data.
            switchPage(0);
            break;
        case R.id.cash_coupon_switch_useless_btn:
            switchPage(1);
            break;
        case R.id.title_left_btn:
            finish();
            break;
        }
    }

    private void switchPage(int i) {
        mCashCouponViewPager.setCurrentItem(i);
    }

    @Override
    public void onRefresh() {
	// isSwitch is false, so a refresh always sends a request even when the list already holds
	// data.
	if (currViewPagerPage == 0) {
	    loadNotUsedData(false, true);
	} else {
	    loadUselessData(false, true);
	}
    }

    @Override
    public void onLoadMore() {
	if (currViewPagerPage == 0) {
	    // The load stops only when the total is known, the list is non-empty and its size has
	    // reached the total. With a total of 23, a list of 23 stops here, while a list of 20
	    // requests page 20/10+1 = 3.
	    if ( (notUsedTotalCount != -1) && (cashCouponNotusedList != null && !cashCouponNotusedList.isEmpty()) && 
	    	(cashCouponNotusedList.size() >= notUsedTotalCount) ) {
		mCashCouponNotUsedListView.stopLoadMore();
		ToastUtils.show(context, "没有更多数据");
	    } else {
		loadNotUsedData(false, false);
	    }
	} else {
	    if ( (uselessTotalCount != -1) && (cashCouponUselessList != null && !cashCouponUselessList.isEmpty()) && 
		    (cashCouponUselessList.size() >= uselessTotalCount) ) {
		mCashCouponUseLessListView.stopLoadMore();
		ToastUtils.show(context, "没有更多数据");
	    } else {
		loadUselessData(false, false);
	    }
	}
    }
}
