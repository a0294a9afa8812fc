package com.callator.smart360.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.wallet.CouponListPkg;
import com.callator.smart360.model.wallet.Wallet;
import com.callator.smart360.model.wallet.WalletMgr;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.text.DecimalFormat;

/**
 * 我的钱包: 余额和未使用的代金券张数(每次回到本页都从服务器重新读取), 点击进入余额常见问题和代金券;
 * 下面的列表进入支付密码(未设置时先绑定身份证并设定)、免密支付、信用卡和积分规则.
 */
public class MyWalletActivity extends BaseActivity {

	private TextView mBalanceTv;
	private TextView mCouponCountTv;
	private ListView mWalletListView;
	// 列表的条目名称, 顺序与onItemClick的下标一致
	private String[] itemNames = new String[] { "支付密码", "免密支付", "信用卡", "积分规则" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initTitle("返回", "我的钱包");
		setupView();
		addListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	private void setupView() {
		mBalanceTv = (TextView) findViewById(R.id.my_wallet_balance_tv);
		mCouponCountTv = (TextView) findViewById(R.id.my_wallet_coupon_count_tv);
		mWalletListView = (ListView) findViewById(R.id.my_wallet_listview);
		mWalletListView.setAdapter(new ArrayAdapter<String>(this, R.layout.wallet_list_item,
				R.id.wallet_list_item_name_tv, itemNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// 最后一行的分割线通栏, 其余缩进
				boolean isLast = position == getCount() - 1;
				v.findViewById(R.id.wallet_list_item_divider_view).setVisibility(isLast ? View.GONE : View.VISIBLE);
				v.findViewById(R.id.wallet_list_item_last_divider_view).setVisibility(isLast ? View.VISIBLE : View.GONE);
				return v;
			}
		});
	}

	private void addListeners() {
		findViewById(R.id.wallet_to_balance_btn).setOnClickListener(this);
		findViewById(R.id.wallet_to_cash_coupon_btn).setOnClickListener(this);
		mWalletListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					openPayPassword();
					break;
				case 1:
					startActivity(new Intent(context, FreePaymentActivity.class));
					break;
				case 2:
					startActivity(new Intent(context, CreditCardActivity.class));
					break;
				case 3:
					startActivity(new Intent(context, PointsRuleActivity.class));
					break;
				}
			}
		});
	}

	private void loadData() {
		WalletMgr.getInstance().getWallet(new WalletMgr.IWalletMgrNotifyCallbk() {
			@Override
			public void onEvent(int event, Object obj) {
				if (event == CALLBACK_TYPE_GET_WALLET_SUCCESS) {
					Double balance = ((Wallet) obj).getBalance();
					mBalanceTv.setText(new DecimalFormat("0.00").format(balance == null ? 0 : balance));
				} else {
					ToastUtils.show(getApplicationContext(), getString(R.string.common_network_exception));
				}
			}
		});
		// 只要总数: 第1页, 每页1条
		WalletMgr.getInstance().getCouponList(true, 1, 1, null, new WalletMgr.IWalletMgrNotifyCallbk() {
			@Override
			public void onEvent(int event, Object obj) {
				if (event == CALLBACK_TYPE_GET_NOT_USED_COUPON_LIST_SUCCESS) {
					Integer count = ((CouponListPkg) obj).getTotalCount();
					mCouponCountTv.setText("" + (count == null ? 0 : count));
				}
			}
		});
	}

	/**
	 * 已设置支付密码时进入支付密码(修改, 找回); 未设置时先绑定身份证, 再设定支付密码
	 */
	private void openPayPassword() {
		showProgressDialogCanCancel(R.string.common_update_data);
		WalletMgr.getInstance().isSetPayPwd(new WalletMgr.IWalletMgrNotifyCallbk() {
			@Override
			public void onEvent(int event, Object obj) {
				dismissProgressDialog();
				if (event == CALLBACK_TYPE_USER_HAS_SET_PAYPWD) {
					startActivity(new Intent(context, PayPasswordActivity.class));
				} else if (event == CALLBACK_TYPE_USER_NOT_SET_PAYPWD) {
					startActivity(new Intent(context, PersonCardInputActivity.class).putExtra("type", "set"));
				} else {
					ToastUtils.show(getApplicationContext(), getString(R.string.common_network_exception));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_to_balance_btn:
			startActivity(new Intent(context, BalanceQuestionActivity.class));
			break;
		case R.id.wallet_to_cash_coupon_btn:
			startActivity(new Intent(context, CashCouponActivity.class));
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
