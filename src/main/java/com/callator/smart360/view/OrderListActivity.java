/*
 * Shows the user's orders in a paged pull list, loading pages of ten through OrderMgr and merging
 * each result into the single orderPkgs list that feeds the adapter. onCreate and pull-up loading
 * call initData(false), and pull-down refresh calls initData(true). The callback stops the
 * matching list animation, stores the server's total count and hands the page to handleList.
 * Tapping a row opens the order detail for a result, and a RESULT_OK return marks that row as
 * evaluated in place.
 */
package com.callator.smart360.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.order.OrderListPkg;
import com.callator.smart360.model.order.OrderMgr;
import com.callator.smart360.model.order.OrderPkg;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.OrderItemAdapter;
import com.callator.smart360.view.customview.XListView;
import com.almefen.assistant.main.R;

import java.util.ArrayList;

/**
 * <p>我的订单列表</p>
 * @ClassName: OrderListActivity
 */
public class OrderListActivity extends BaseActivity implements XListView.IXListViewListener {
	
	/**
	 * Both request codes are handled the same way in onActivityResult, using the row position that
	 * comes back.
	 */
	public static final int REQUEST_CODE_EVALUATE_SERVICE = 1;
	public static final int REQUEST_CODE_ORDER_DETAIL = 2;
	private XListView mOrderListListView;
	private OrderItemAdapter mOrderItemAdapter;
	/**
	 * Every loaded order, in display order; it stays null until the first successful response, and
	 * row positions index straight into it.
	 */
	private ArrayList<OrderPkg> orderPkgs;
	private int pageSize = 10;
	/**
	 * Total order count reported by the server; -1 means no response has arrived yet, so
	 * onLoadMore cannot end the list early.
	 */
	private int totalSize = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		initTitle(getString(R.string.common_back), getString(R.string.order_my_order));
		setupView();
		addListeners();
		showProgressDialogCanCancel(R.string.common_update_data);
		initData(false);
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
		initData(true);
	}

	@Override
	public void onLoadMore() {
		// Stops only when some orders are loaded and the known total has been reached, e.g. 30
		// loaded with totalSize 30; otherwise it requests the next page.
		if(orderPkgs != null && !orderPkgs.isEmpty() && totalSize != -1 && orderPkgs.size() >= totalSize ){
			mOrderListListView.stopLoadMore();
			ToastUtils.show(context, "没有更多数据");
		}else{
			initData(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_EVALUATE_SERVICE:
			case REQUEST_CODE_ORDER_DETAIL:
				// The detail screen returns the row position it was started with; -1 when the
				// extra is absent, so nothing changes.
				int position = data
						.getIntExtra("EXTRA_KEY_ORDER_LIST_POSITION_INT",
								-1);
				if (position >= 0) {
					try {
						OrderPkg pkg = orderPkgs.get(position);
						pkg.setIsEvaluate(1);
						// The same list is handed back so the adapter redraws the row with its new
						// evaluate flag.
						mOrderItemAdapter.changeData(orderPkgs);
					} catch (Exception e) {

					}
				}
				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void startToOrderDetailActivity(int position,OrderPkg orderPkg){
		Intent intent  = new Intent(this,OrderDetailActivity.class);
		intent.putExtra("EXTRA_KEY_ORDER_PKG_OrderPkg", orderPkg);
		intent.putExtra("EXTRA_KEY_ORDER_LIST_POSITION_INT", position);
		intent.putExtra("EXTRA_KEY_ORDER_ID_STRING", orderPkg.getOrderContent().getOrderId());
		startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
	}
	
	private void initData(final boolean isRefresh){
		// 第一次请求，page = 1
		int currentPage = 1;
		if(orderPkgs != null && orderPkgs.size() >= pageSize){
			int count = orderPkgs.size();
			// The next page follows from how many orders are held: 25 held with pageSize 10 gives
			// 25/10 + 1 = page 3, while fewer than 10 held keeps page 1.
			currentPage = (int)(count / pageSize) + 1;
		}
		
		if(isRefresh){
			// A refresh always asks for page 1, and handleList merges that page into the front
			// instead of replacing the list.
			currentPage = 1;
		}	
		OrderMgr.getInstance().getOrderList(currentPage, pageSize,new OrderMgr.IOrderNotifyCallbk() {
			
			@Override
			public void onEvent(int type, Object param) {
				
				// Runs for success and failure alike, so the dialog and the refresh or load-more
				// indicator are always stopped.
				dismissProgressDialog();
				if(isRefresh){
					mOrderListListView.stopRefresh();
				}else{
					mOrderListListView.stopLoadMore();
				}
				
				switch (type) {
				case CALLBACK_TYPE_GET_ORDERLIST_RESULT:
					totalSize = ((OrderListPkg) param).getTotalCount();
					handleList(((OrderListPkg) param).getData(), isRefresh);
					break;
				case CALLBACK_TYPE_GET_ORDERLIST_EXCEPTION:
					String text = getString(R.string.common_network_exception);
					Exception e = (Exception) param;
					// A BaseException is shown as a data-fetch failure; any other exception is
					// shown as a network error.
					if (e instanceof BaseException) {
						text = "获取数据失败";
					}
					ToastUtils.show(getApplicationContext(), text);
					break;
				default:
					break;
				}
			}
		});
	}
	
	protected void handleList(ArrayList<OrderPkg> data, boolean isRefresh) {
		
        // A null page is treated as empty, so the merge below leaves the list unchanged.
        if(data == null){
        	data = new ArrayList<OrderPkg>();
        }
        
        if(orderPkgs == null){
        	orderPkgs = new ArrayList<OrderPkg>();
        }
        
		if(isRefresh){
			
			// 下拉刷新，新加入的数据放置在最前面
			for(int i = data.size() - 1; i >= 0; i--){
				OrderPkg tempPkg = data.get(i);
				if(!orderPkgs.contains(tempPkg)){
					orderPkgs.add(0, tempPkg);
				}
			}
		} else {
			
			// 上拉加载更多，新加入的数据放置在最后面
			for(int i = 0; i < data.size(); i++){
				if(!orderPkgs.contains(data.get(i))){
					orderPkgs.add(data.get(i));
				}
			}
		}
		
		// Pull-up loading is switched on once ten or more orders are held, which matches one full
		// page.
		if(orderPkgs.size() >= 10){
			mOrderListListView.setPullLoadEnable(true);
		} 
		
		if(orderPkgs == null || orderPkgs.isEmpty()){
			ToastUtils.show(context, "没有更多订单信息");
		}
		
		mOrderItemAdapter.changeData(orderPkgs);
	}

	private void setupView() {
		mOrderListListView = (XListView) findViewById(R.id.order_list_listview);
		mOrderListListView.setXListViewListener(this);
		mOrderListListView.setPullLoadEnable(false);
		mOrderListListView.setPullRefreshEnable(true);
		mOrderListListView.setSelector(new ColorDrawable(0));
		// Starts with no data; handleList supplies the list later through changeData.
		mOrderItemAdapter  = new OrderItemAdapter(this, null);
		mOrderListListView.setAdapter(mOrderItemAdapter);
	}

	private void addListeners() {
		mOrderListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有一个header，所以position需要减一。
				position -= 1;
				// The position indexes orderPkgs directly, so the list must keep the same order
				// the adapter shows.
				OrderPkg orderpkg = orderPkgs.get(position);
				startToOrderDetailActivity(position, orderpkg);
			}
		});
	}
	
}
