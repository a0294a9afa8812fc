package com.callator.smart360.view.talk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.wallet.CouponListPkg;
import com.callator.smart360.model.wallet.CouponPkg;
import com.callator.smart360.model.wallet.WalletMgr;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.adapter.CashCouponAdapter;
import com.almefen.assistant.main.R;

/**
 * 支付表单的代金券选择：列出用户在表单商家可用的未使用代金券，点一张即选用，或不使用。
 */
public class UseCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public interface OnCouponSelected {
		/** coupon 为 null 时不使用代金券 */
		void onCouponSelected(CouponPkg coupon);
	}

	/**
	 * Static so it can be set before launch, as in SingleSelectWidgetActivity; cleared after one report.
	 */
	private static OnCouponSelected mOnCouponSelected;

	private CashCouponAdapter mAdapter;

	public static void setOnCouponSelected(OnCouponSelected onCouponSelected) {
		mOnCouponSelected = onCouponSelected;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_coupon);
		initTitle("返回", getString(R.string.pay_mode_choose_coupon));
		ListView coupons = (ListView) findViewById(R.id.use_coupon_coupons);
		mAdapter = new CashCouponAdapter(this, null, CashCouponAdapter.TYPE_NOT_USED);
		coupons.setAdapter(mAdapter);
		coupons.setOnItemClickListener(this);
		findViewById(R.id.not_use_coupon).setOnClickListener(this);
		showProgressDialogCanCancel(R.string.common_update_data);
		WalletMgr.getInstance().getCouponList(true, 50, 1, getIntent().getIntExtra("serviceProviderMerchantId", 0),
				new WalletMgr.IWalletMgrNotifyCallbk() {
					@Override
					public void onEvent(int event, Object obj) {
						dismissProgressDialog();
						if (event != CALLBACK_TYPE_GET_NOT_USED_COUPON_LIST_SUCCESS) {
							ToastUtils.show(context, R.string.common_network_exception);
						} else if (((CouponListPkg) obj).getData() == null || ((CouponListPkg) obj).getData().isEmpty()) {
							ToastUtils.show(context, R.string.pay_mode_no_coupon);
						} else {
							mAdapter.changeData(((CouponListPkg) obj).getData());
						}
					}
				});
	}

	private void select(CouponPkg coupon) {
		if (mOnCouponSelected != null) {
			mOnCouponSelected.onCouponSelected(coupon);
		}
		mOnCouponSelected = null;
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		select((CouponPkg) mAdapter.getItem(position));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.not_use_coupon:
			select(null);
			break;
		case R.id.title_left_btn:
			mOnCouponSelected = null;
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		mOnCouponSelected = null;
		super.onBackPressed();
	}
}
