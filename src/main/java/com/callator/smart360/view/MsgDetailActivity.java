package com.callator.smart360.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.exception.BaseException;
import com.callator.smart360.model.msg.CouponMessagePkg;
import com.callator.smart360.model.msg.MessageBasePkg;
import com.callator.smart360.model.msg.MessageBiz;
import com.callator.smart360.model.msg.OtherMessagePkg;
import com.callator.smart360.model.msg.PushMessagePkg;
import com.callator.smart360.model.wallet.CouponPkg;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息详情: 按消息id查询, 显示标题、时间和正文; 代金券消息显示代金券(已使用或已过期的加盖印章).
 */
public class MsgDetailActivity extends BaseActivity {

	public static final String EXTRA_KEY_MESSAGE_ID_STRING = "EXTRA_KEY_MESSAGE_ID_STRING";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		initTitle("返回", "消息详情");
		showProgressDialogCanCancel(R.string.common_update_data);
		MessageBiz.getInstance().getMessageDetail(getIntent().getStringExtra(EXTRA_KEY_MESSAGE_ID_STRING),
				new MessageBiz.IMessageNotifyCallbk() {
					@Override
					public void onEvent(int type, Object data) {
						dismissProgressDialog();
						if (type == CALLBACK_TYPE_GET_MESSAGE_DETAIL_RESULT) {
							showMessage((MessageBasePkg) data);
						} else {
							ToastUtils.show(getApplicationContext(), data instanceof BaseException
									? getString(R.string.common_get_data_fail) : getString(R.string.common_network_exception));
						}
					}
				});
	}

	private void showMessage(MessageBasePkg msg) {
		((TextView) findViewById(R.id.msg_center_detail_content_title_tv)).setText(msg.getTitle());
		((TextView) findViewById(R.id.msg_center_detail_content_time_tv)).setText(
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(msg.getCreateTime())));
		String text = msg.getContentIntro();
		if (msg instanceof PushMessagePkg && ((PushMessagePkg) msg).getContent() != null) {
			text = ((PushMessagePkg) msg).getContent().getContent();
		} else if (msg instanceof OtherMessagePkg && ((OtherMessagePkg) msg).getContent() != null) {
			text = ((OtherMessagePkg) msg).getContent().getContent();
		} else if (msg instanceof CouponMessagePkg && ((CouponMessagePkg) msg).getContent() != null) {
			showCoupon(((CouponMessagePkg) msg).getContent());
		}
		((TextView) findViewById(R.id.msg_center_detail_content_text_tv)).setText(text);
		findViewById(R.id.msg_center_detail_content_main_layout).setVisibility(View.VISIBLE);
	}

	private void showCoupon(CouponPkg coupon) {
		// 未使用且未过期的可用, 其余为灰色并盖上已使用或已过期的章
		boolean used = "1".equals(coupon.getStatus());
		boolean expired = coupon.getDeadTime() != null && coupon.getDeadTime() < System.currentTimeMillis();
		ImageView stamp = (ImageView) findViewById(R.id.msg_center_detail_useless_type_iv);
		stamp.setVisibility(used || expired ? View.VISIBLE : View.GONE);
		stamp.setImageResource(used ? R.drawable.cashconpon_used : R.drawable.cashconpon_expired);
		((ImageView) findViewById(R.id.msg_center_detail_content_iv)).setImageResource(
				used || expired ? R.drawable.cashconpon_useless_bg : R.drawable.cashconpon_not_used_bg);
		((TextView) findViewById(R.id.msg_center_detail_vouchers_amount_tv)).setText(
				new DecimalFormat("0.00").format(coupon.getCouponAccount() == null ? 0 : coupon.getCouponAccount()));
		((TextView) findViewById(R.id.msg_center_detail_vouchers_about1_tv)).setText(
				coupon.getServiceProviderMerchantName() == null ? "" : coupon.getServiceProviderMerchantName());
		((TextView) findViewById(R.id.msg_center_detail_vouchers_about2_tv)).setText(
				coupon.getCouponUsableRange() == null ? "" : "• " + coupon.getCouponUsableRange());
		((TextView) findViewById(R.id.msg_center_detail_vouchers_about3_tv)).setText(coupon.getDeadTime() == null ? ""
				: "• 有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(coupon.getDeadTime())));
		findViewById(R.id.msg_center_detail_vouchers_layout).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_btn) {
			finish();
		}
	}
}
