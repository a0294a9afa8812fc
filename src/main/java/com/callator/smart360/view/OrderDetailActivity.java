/*
 * Shows one order's details. The order id, an optional OrderPkg and a list position arrive through
 * the Intent, and the id drives an OrderMgr request whose callback fills the evaluation block and
 * the order block. Once the order block is filled, the order's card id and version go to
 * ServiceQuery. The returned Pattern decides which labelled rows of the order content are appended
 * to mOrderOtherInfolayout, in one-column or two-column form. The send-evaluate button opens
 * EvaluateServiceActivity, and a successful result from it is handed on to this screen's caller
 * before closing.
 */
package com.callator.smart360.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.db4o.Pattern;
import com.callator.smart360.model.order.EvaluateDetail;
import com.callator.smart360.model.order.OrderAndEvaluateDetail;
import com.callator.smart360.model.order.OrderDetail;
import com.callator.smart360.model.order.OrderMgr;
import com.callator.smart360.model.order.OrderPkg;
import com.callator.smart360.model.order.WidgetGroupPkg;
import com.callator.smart360.model.order.WidgetPkg;
import com.callator.smart360.model.service.ServiceQuery;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {

	private Button mSendEvaluateBtn;
	private LinearLayout mSendEvaluateLayout;
	private FrameLayout mEvaluateLayout;
	private TextView mEvaluateTimeTv, mEvaluateScoreDescTv, mEvaluateContentTv,mOrderMerchantNameTv;
	/**
	 * Five star images, indexed 0 to 4; inputView reveals the first score of them, so the array
	 * length caps the stars shown.
	 */
	private ImageView[] mEvaluateScoreIvs;
	private String mOrderId;
	private TextView mOrderTimeTv, mOrderStatusTv, mOrderAmountTv;
	/**
	 * List entry passed by the caller; may be null, and then the send-evaluate layout stays
	 * hidden.
	 */
	private OrderPkg mOrderPkg;
	/**
	 * mOrderOtherInfolayout receives rows appended at runtime: order number, pay type, dividers
	 * and the pattern-driven rows.
	 */
	private LinearLayout mOrderOtherInfolayout,mOrderMibbleLayout;
	private LayoutInflater mInflater;
	/**
	 * Maps the order's pay-type code, kept as a string, to its display name; filled in setupView.
	 */
	private Map<String, String> payTypeMap;
	/**
	 * Caller's list position, -1 when absent; forwarded unchanged to EvaluateServiceActivity.
	 */
	private int mPosition;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initTitle(getString(R.string.common_back),
				getString(R.string.order_order_detail));
		// getIntentData must run before setupView, which reads mOrderPkg to choose the
		// send-evaluate visibility; initData comes last because its callback writes into views
		// bound by setupView.
		getIntentData();
		setupView();
		addListeners();
		initData();
	}

	

	private void setupView() {
		payTypeMap = new HashMap<String, String>();
		payTypeMap.put("1", "支付宝支付");
		payTypeMap.put("2", "微信支付");
		payTypeMap.put("3", "智能360余额支付");
		payTypeMap.put("10", "货到付款");

		mInflater = LayoutInflater.from(context);

		mSendEvaluateBtn = (Button) findViewById(R.id.order_detail_send_evaluate_btn);
		mSendEvaluateLayout = (LinearLayout) findViewById(R.id.order_detail_send_evaluate_layout);
		mEvaluateLayout = (FrameLayout) findViewById(R.id.order_detail_evaluate_layout);
		mEvaluateTimeTv = (TextView) findViewById(R.id.order_detail_evaluate_time_tv);
		mEvaluateScoreDescTv = (TextView) findViewById(R.id.order_detail_evaluate_score_desc_tv);
		mEvaluateContentTv = (TextView) findViewById(R.id.order_detail_evaluate_text_tv);

		mOrderMerchantNameTv = (TextView) findViewById(R.id.order_detail_MerchantName_tv);
		mOrderTimeTv = (TextView) findViewById(R.id.order_detail_time_tv);
		mOrderStatusTv = (TextView) findViewById(R.id.order_detail_status_tv);
		mOrderAmountTv = (TextView) findViewById(R.id.order_detail_amount_tv);

		mOrderOtherInfolayout = (LinearLayout) findViewById(R.id.order_detail_other_layout);
		mOrderMibbleLayout = (LinearLayout) findViewById(R.id.order_detail_middle_layout);

		mEvaluateScoreIvs = new ImageView[5];
		mEvaluateScoreIvs[0] = (ImageView) findViewById(R.id.order_detail_evaluate_1_score_iv);
		mEvaluateScoreIvs[1] = (ImageView) findViewById(R.id.order_detail_evaluate_2_score_iv);
		mEvaluateScoreIvs[2] = (ImageView) findViewById(R.id.order_detail_evaluate_3_score_iv);
		mEvaluateScoreIvs[3] = (ImageView) findViewById(R.id.order_detail_evaluate_4_score_iv);
		mEvaluateScoreIvs[4] = (ImageView) findViewById(R.id.order_detail_evaluate_5_score_iv);

		// The evaluation block, the middle block and every star start hidden; inputView reveals
		// only the parts it has data for, so a missing evaluation leaves them hidden.
		mEvaluateLayout.setVisibility(View.GONE);
		mOrderMibbleLayout.setVisibility(View.GONE);
		for (int i = 0; i < mEvaluateScoreIvs.length; i++) {
			mEvaluateScoreIvs[i].setVisibility(View.GONE);
		}

		// The send-evaluate layout shows only when an OrderPkg was passed and its isEvaluate value
		// is 0.
		if (mOrderPkg == null
				|| mOrderPkg.getIsEvaluate().intValue() != 0) {
			mSendEvaluateLayout.setVisibility(View.GONE);
		} else {
			mSendEvaluateLayout.setVisibility(View.VISIBLE);
		}
	}

	private void addListeners() {
		mSendEvaluateBtn.setOnClickListener(this);
	}

	private void initData() {		
		// The callback dismisses this dialog first, before handling either outcome.
		showProgressDialogCanCancel(R.string.common_update_data);
		OrderMgr.getInstance().getOrderDetails(mOrderId,
				new OrderMgr.IOrderNotifyCallbk() {
					@Override
					public void onEvent(int iResult, Object object) {
						dismissProgressDialog();
						// Only these two result codes are handled; a null detail object on success
						// leaves the screen as setupView left it.
						switch (iResult) {
						case CALLBACK_TYPE_GET_ORDER_DETAIL_RESULT:
							OrderAndEvaluateDetail orderAndEvaluateDetail = (OrderAndEvaluateDetail) object;
							if (orderAndEvaluateDetail != null) {
								EvaluateDetail evaluateDetail = orderAndEvaluateDetail.getEvaluateDetail();
								OrderDetail orderDetail = orderAndEvaluateDetail.getOrderDetail();
								inputView(evaluateDetail, orderDetail);
							}
							break;

						case CALLBACK_TYPE_GET_ORDER_DETAIL_EXCEPTION:
							String message = getString(R.string.common_network_exception);
							// A BaseException gets a generic load-failure text; any other
							// exception is reported as a network problem.
							Exception e = (Exception) object;
							if (e instanceof BaseException) {
								message = "获取数据失败";
							}
							ToastUtils.show(getApplicationContext(), message);
							break;
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Passes the order id, list position and merchant id and name from mOrderPkg; request code
		// 1 is the one onActivityResult matches.
		case R.id.order_detail_send_evaluate_btn: {
			Intent intent = new Intent(context,
					EvaluateServiceActivity.class);
			intent.putExtra("EXTRA_KEY_ORDER_ID_STRING",
					mOrderPkg.getOrderContent().getOrderId());
			intent.putExtra("EXTRA_KEY_ORDER_LIST_POSITION_INT", mPosition);
			
			intent.putExtra("EXTRA_KEY_MERCHANTID_INT", mOrderPkg.getOrderContent().getServiceProviderMerchantId().intValue());
			intent.putExtra("EXTRA_KEY_MERCHANTNAME_STRING", mOrderPkg.getOrderContent().getServiceProviderMerchantName());

			startActivityForResult(intent, 1);
			break;
		}

		// The back button in the title bar closes the screen.
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 1 is acted on: the evaluation screen's
		// returned intent goes unchanged to this activity's caller, and the screen then closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: {
				Intent intent = new Intent();
				intent.putExtra("EXTRA_KEY_ORDER_LIST_POSITION_INT",data.getIntExtra("EXTRA_KEY_ORDER_LIST_POSITION_INT", -1));
				setResult(RESULT_OK, data);
				finish();
				break;
			}
			default:
				break;
			}
		}
		// The superclass hook runs in every case, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void inputView(EvaluateDetail evaluateDetail,
			OrderDetail orderDetail) {
		if (evaluateDetail != null) {
			mEvaluateContentTv.setText(evaluateDetail.getEvaluateContent());
			String scoreDesc = "";
			String[] scoreDescArr = getResources().getStringArray(
					R.array.order_evaluate_score_desc_arr);
			// A score within the array length picks entry score - 1, e.g. score 3 with five
			// descriptions reads index 2; a larger score leaves the description empty.
			if (evaluateDetail.getEvaluateScore() <= scoreDescArr.length) {
				scoreDesc = scoreDescArr[evaluateDetail.getEvaluateScore() - 1];
			}
			mEvaluateScoreDescTv.setText(scoreDesc);

			// Stars are capped at the five image views: score 4 lights stars 0 to 3, score 7
			// lights all five.
			for (int i = 0; i < (evaluateDetail.getEvaluateScore() > 5 ? 5
					: evaluateDetail.getEvaluateScore()); i++) {
				mEvaluateScoreIvs[i].setImageResource(R.drawable.small_star_red);
				mEvaluateScoreIvs[i].setVisibility(View.VISIBLE);
			}

			// createTime is read as epoch milliseconds and shown to the second.
			mEvaluateTimeTv.setText(new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").format(new Date(evaluateDetail
					.getCreateTime())));

			mEvaluateLayout.setVisibility(View.VISIBLE);
		}

		if (orderDetail != null) {
			
			// Formats with two decimals, e.g. 12.5 becomes "12.50"; if formatting throws, the text
			// stays "0.00".
			DecimalFormat df=new DecimalFormat("0.00");  
			String amount="0.00"; 
			try{
				amount = df.format(orderDetail.getAmount());			 
			}catch(Exception e){
				 
			}
            mOrderAmountTv.setText(amount);
            
			mOrderMerchantNameTv.setText(orderDetail.getServiceProviderMerchantName());
			
			// Status codes "0" to "6" map to string resources; any other value, including null,
			// clears the text.
			String status = orderDetail.getStatus();
			if ("0".equals(status)) {
				mOrderStatusTv.setText(R.string.order_status_unpaid);
			} else if ("1".equals(status)) {
				mOrderStatusTv.setText(R.string.order_status_paid);
			} else if ("2".equals(status)) {
				mOrderStatusTv.setText(R.string.order_status_refund);
			} else if ("3".equals(status)) {
				mOrderStatusTv.setText(R.string.order_status_timeout);
			} else if ("4".equals(status)) {
				mOrderStatusTv.setText(R.string.order_status_wait_refund);
			} else if ("5".equals(status)) {
				mOrderStatusTv.setText(R.string.order_status_confirmed);
			} else if ("6".equals(status)) {
				mOrderStatusTv.setText(R.string.order_status_canceled);
			} else {
				mOrderStatusTv.setText("");
			}
			
			// The order time is shown only to the minute, unlike the evaluation time.
			mOrderTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date(orderDetail.getCreateTime())));	
			
			mOrderMibbleLayout.setVisibility(View.VISIBLE);
			
			// The inflated wrapper is only a source of row templates; the wanted row is taken out
			// of it and the wrapper itself is discarded.
			LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.order_detail_other_info_layout, null);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.order_detail_other_info_one_cols_layout);
			// removeViewAt(2) detaches the one-column row from the wrapper, since Android will not
			// add a view that still has a parent; the index must stay in step with the layout
			// file.
			view.removeViewAt(2);
			TextView labelTv = (TextView) layout.getChildAt(0);
			TextView valueTv = (TextView) layout.getChildAt(1);
			labelTv.setText("订单编号：");
			valueTv.setText(""+orderDetail.getOrderId());
			mOrderOtherInfolayout.addView(layout);
       
			// A pay-type row is added only when the code is present and found in payTypeMap.
			String payType = orderDetail.getPayType();
			if (payType != null) {
				 
                String payTypeStr = payTypeMap.get(payType + "");
                if (payTypeStr != null) {
                	view = (LinearLayout)mInflater.inflate(R.layout.order_detail_other_info_layout, null);
					layout = (LinearLayout) view.findViewById(R.id.order_detail_other_info_one_cols_layout);
					view.removeViewAt(2);
					labelTv = (TextView) layout.getChildAt(0);
					valueTv = (TextView) layout.getChildAt(1);
					labelTv.setText("付款方式：");
					valueTv.setText(""+payTypeStr);
					mOrderOtherInfolayout.addView(layout);
				}
			}
			
			//add line
			View line = new View(context);
			// Divider height is 0.5 dp and its top margin 13 dp, e.g. density 3.0 gives 1 px
			// height and a 39 px margin.
			line.setBackgroundColor(Color.parseColor("#D5D5D5"));
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (0.5 * getScreenDensity()));
			params1.topMargin = (int) (13 * getScreenDensity());
			line.setLayoutParams(params1);
			mOrderOtherInfolayout.addView(line);
			
			// The divider above is the last child when this callback fires; showOtherInfo relies
			// on that when it removes the last child.
			ServiceQuery.getInstance().queryPattern(orderDetail.getCardId(),orderDetail.getCardVersion(),new ServiceQuery.ISrvQueryNotifyCallbk()
					{
				@Override
				public void onEvent(int iResult, Object object) {
					switch (iResult) {
					case CALLBACK_TYPE_GET_SINGLE_PATTERN_SUCCESS:
						Pattern pattern = (Pattern)object;
						showOtherInfo(pattern,orderDetail);
						break;
					case CALLBACK_TYPE_GET_SINGLE_PATTERN_EXCEPTION:
						String message = getString(R.string.common_network_exception);
						Exception e  = (Exception) object;
						if(e instanceof BaseException){
							message ="获取数据失败";
						}
						ToastUtils.show(getApplicationContext(), message);
						break;
					}
				}
			});
		}
	}
	/**
	 * Pairs each Pattern.Data with the order-content group of the same id and renders it as one or
	 * more rows below the order-number and pay-type rows.
	 */
	protected void showOtherInfo(Pattern pattern,OrderDetail orderDetail) {
		ArrayList<WidgetGroupPkg> widgetGroupPkgs = orderDetail.getOrderContent();
		List<Pattern.Data> datas = pattern.getData();
		// Returns before touching the views when either list is null or empty, leaving inputView's
		// divider in place; otherwise that divider is dropped so the new rows follow directly and
		// a fresh divider closes the section.
		if(widgetGroupPkgs==null || widgetGroupPkgs.isEmpty())
			return;
		if(datas==null || datas.isEmpty())
			return;
		//去掉最后一个分割线
		mOrderOtherInfolayout.removeViewAt(mOrderOtherInfolayout.getChildCount() - 1);
		// Sorts the pattern's own list in place by the natural order of Pattern.Data, which sets
		// the row order.
		Collections.sort(datas);
		// Any exception ends the loop early, but the closing divider below is still appended.
		try {
			for (int i = 0; i < datas.size(); i++) {
				Pattern.Data data = datas.get(i);
				
				Integer dataId = data.getId();
				// Data with no matching group is skipped without a row.
				WidgetGroupPkg widget = findWidgetGroupWithId(widgetGroupPkgs,dataId);
				if(widget == null)
					continue;
				//判断是否是多行显示
				if(data.isAddButton() == true){
					// Data flagged isAddButton may carry several values per widget, joined by
					// "#@", so it gets one row per value; other data gets a single row.
					showMultiLine(data,widget);
				}else{
					showSingleLine(data,widget);
				}
 			}			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		//add line
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#D5D5D5"));
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (0.5 * getScreenDensity()));
		params1.topMargin = (int) (13 * getScreenDensity());
		line.setLayoutParams(params1);
		mOrderOtherInfolayout.addView(line);
	}
	
	/**
	 * Renders a label line followed by a grid where each widget is a column and each
	 * "#@"-separated value is a row.
	 */
	private void showMultiLine(Pattern.Data data, WidgetGroupPkg widgetGroup) {
		// 采用两列显示
		LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.order_detail_other_info_layout, null);
		TextView labelTv = (TextView) view.findViewById(R.id.order_detail_other_info_label_tv);
		// removeViewAt(0) detaches the label view so it can be added on its own.
		view.removeViewAt(0);
		labelTv.setText(data.getLabel() + "：");
		// The label is added before the emptiness checks, so it still appears when no values
		// follow.
		mOrderOtherInfolayout.addView(labelTv);
		
		ArrayList<WidgetPkg> widgetList = widgetGroup.getValue();
		List<Pattern.WidgetContent> dataList = data.getWidgetContent();
		
		if(dataList==null || dataList.isEmpty())
			return;
		if(widgetList==null || widgetList.isEmpty())
			return;
		Collections.sort(dataList);

		ArrayList<LinearLayout> layoutList = new ArrayList<LinearLayout>();
		for (int i = 0; i < dataList.size(); i++) {
			Pattern.WidgetContent widgetContent = dataList.get(i);
			String widgetName = widgetContent.getWidgetName();
			WidgetPkg widgetPkg = findWidgetWithWidgetName(widgetList,widgetName);
			if(widgetPkg == null)
				continue;
			// A value "x#@y" splits into ["x", "y"] and fills rows 0 and 1 of this widget's
			// column.
			String[] valueArray = widgetPkg.getWidgetValue().split("#@");
			LogMgr.getInstance().i("[OrderDetailActivity]", "==>OrderDetailActivity::showMultiLine()::"+Arrays.toString(valueArray));
			for (int j = 0; j < valueArray.length; j++) {
				// Rows are created lazily so the list grows to the longest value array met so far;
				// e.g. widgets "x#@y" and "1#@2" give two rows, "x 1" and "y 2".
				if(layoutList.size()<valueArray.length){
					view = (LinearLayout) mInflater.inflate(R.layout.order_detail_other_info_layout, null);
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.order_detail_other_info_two_cols_layout);
					view.removeViewAt(1);
					layoutList.add(layout);
				}
				LinearLayout layout = layoutList.get(j);
				// Column index is the widget's position i in the sorted content list, so a skipped
				// widget leaves its column blank.
				TextView tv = (TextView) layout.getChildAt(i);
				tv.setText(""+valueArray[j]);
			}
		}
		
		// Rows are attached only after every widget has filled its columns.
		for(int j=0;j<layoutList.size();j++){
			mOrderOtherInfolayout.addView(layoutList.get(j));
		}
		
		
	    
	}

	/**
	 * Linear search returning the first widget whose name matches, or null.
	 */
	private WidgetPkg findWidgetWithWidgetName(ArrayList<WidgetPkg> widgetList,String widgetName) {
		for (int i = 0; i < widgetList.size(); i++) {
			WidgetPkg pkg = widgetList.get(i);
			try {
				// A null widgetName throws inside the try for each element, so the result is null.
				if(widgetName.equals(pkg.getWidgetName())){
					return pkg;
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;		
	}

	/**
	 * Renders one row: a one-column label and value when the group holds one widget, otherwise a
	 * label plus up to two value columns.
	 */
	private void showSingleLine(Pattern.Data data, WidgetGroupPkg widgetGroup) {
		ArrayList<WidgetPkg> widgetList = widgetGroup.getValue();
		List<Pattern.WidgetContent> dataList = data.getWidgetContent();
		if(dataList==null || dataList.isEmpty())
			return;
		if(widgetList==null || widgetList.isEmpty())
			return;
		// With one widget its value is shown regardless of name; the content list is only checked
		// for emptiness.
		if(widgetList.size()==1){
			LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.order_detail_other_info_layout, null);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.order_detail_other_info_one_cols_layout);
			view.removeViewAt(2);
			TextView labelTv = (TextView) layout.getChildAt(0);
			TextView valueTv = (TextView) layout.getChildAt(1);
			labelTv.setText(data.getLabel() + "：");
			// "#@" separators become "、", e.g. "a#@b" shows as "a、b".
			valueTv.setText(widgetList.get(0).getWidgetValue().replaceAll("#@", "、"));
			mOrderOtherInfolayout.addView(layout);
		}else{
			//采用两列显示
			Collections.sort(dataList);
			LinearLayout view = (LinearLayout)mInflater.inflate(R.layout.order_detail_other_info_layout, null);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.order_detail_other_info_two_cols_layout);
			view.removeViewAt(1);
			TextView labelTv = (TextView) layout.getChildAt(0);
			labelTv.setText(data.getLabel() + "：");
			
			// Only the first two content entries are used, written to children 1 and 2 after the
			// label at child 0.
			for (int i = 0; i < 2 && i < dataList.size(); i++) {
				Pattern.WidgetContent widgetContent = dataList.get(i);
				String widgetName = widgetContent.getWidgetName();
				WidgetPkg widgetPkg = findWidgetWithWidgetName(widgetList,widgetName);
				if(widgetPkg == null)
					continue;
				TextView valueTv = (TextView) layout.getChildAt(i + 1);
				String value = widgetPkg.getWidgetValue().replaceAll("#@", "、");
				valueTv.setText(value);
			}
			mOrderOtherInfolayout.addView(layout);
		}
	}

	
	/**
	 * Linear search returning the first group whose id equals id, or null; a null id throws inside
	 * the try for each element and yields null.
	 */
	private WidgetGroupPkg findWidgetGroupWithId(ArrayList<WidgetGroupPkg> widgetGroupPkgs,Integer id) {
		for (int i = 0; i < widgetGroupPkgs.size(); i++) {
			WidgetGroupPkg pkg = widgetGroupPkgs.get(i);
			try {
				if(id.equals(pkg.getId())){
					return pkg;
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;		
	}
	
	/**
	 * 获得前一个页面传递过来的数据
	 */
	private void getIntentData(){
		Intent intent = getIntent();
		mOrderId = intent.getStringExtra("EXTRA_KEY_ORDER_ID_STRING");
		mOrderPkg = (OrderPkg)intent.getSerializableExtra("EXTRA_KEY_ORDER_PKG_OrderPkg");
		// Position defaults to -1 when the caller sent none.
		mPosition = intent.getIntExtra("EXTRA_KEY_ORDER_LIST_POSITION_INT", -1);		
	}
}
