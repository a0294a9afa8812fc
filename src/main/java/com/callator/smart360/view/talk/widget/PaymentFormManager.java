package com.callator.smart360.view.talk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callator.smart360.exception.BaseException;
import com.callator.smart360.exception.OrderException;
import com.callator.smart360.model.db4o.Pattern;
import com.callator.smart360.model.order.OrderConfirmPkg;
import com.callator.smart360.model.order.OrderMgr;
import com.callator.smart360.model.session.FormXMPPPackage;
import com.callator.smart360.model.session.PaymentFormXMPPPackage;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.model.wallet.CouponPkg;
import com.callator.smart360.util.ToastUtils;
import com.callator.smart360.view.talk.AllInformation;
import com.callator.smart360.view.talk.TalkActivity;
import com.callator.smart360.view.talk.UseCouponActivity;
import com.almefen.assistant.main.R;

/**
 * 聊天中的支付表单(订单)：订单的表单(FormManager)，商家和金额，代金券(isCoupon 为 1 时)，支付方式和立即支付。
 * <p>
 * 立即支付先确认订单(支付方式、所选代金券和表单内容)，再按确认后的金额支付：余额支付由服务器扣款；
 * 支付宝、微信支付的钱由支付渠道交给服务器，服务器未收到时为未支付。支付成功后通知聊天页面。
 * 支付方式：3 余额，1 支付宝，2 微信。status：0 待支付，1 已支付。
 * </p>
 */
public class PaymentFormManager implements View.OnClickListener, OrderMgr.IOrderNotifyCallbk,
		UseCouponActivity.OnCouponSelected {

	public static final int STATUS_UNPAID = 0;
	public static final int STATUS_PAID = 1;

	private static final int[] MODES = { R.id.pay_mode_remain, R.id.pay_mode_zhifubao,
			R.id.pay_mode_wechat };
	private static final String[] PAY_TYPES = { "3", "1", "2" };

	private Context mContext;
	private PaymentFormXMPPPackage mPkg;
	private FormXMPPPackage mForm;
	private Handler mHandler;
	private View mView;
	private String mPayType = PAY_TYPES[0];
	private CouponPkg mCoupon;

	public PaymentFormManager(Context context, Pattern pattern, PaymentFormXMPPPackage pkg,
			int status, Handler handler) {
		mContext = context;
		mPkg = pkg;
		mHandler = handler;
		mForm = pkg.toFormXMPPPackage();
		mView = new FormManager(context, pattern, mForm, handler).getView();
		// 表单的确定/取消换成支付
		mView.findViewById(R.id.common_buttons).setVisibility(View.GONE);
		View pay = LayoutInflater.from(context).inflate(R.layout.pay_mode, null);
		((ViewGroup) mView.findViewById(R.id.talk_form_paymode)).addView(pay);
		PaymentFormXMPPPackage.Content content = pkg.getContent();
		((TextView) pay.findViewById(R.id.pay_mode_title_name))
				.setText(content.getServiceProviderMerchantName());
		((TextView) pay.findViewById(R.id.pay_mode_title_amount))
				.setText(String.format("%.2f元", content.getAmount()));
		for (int id : MODES) {
			pay.findViewById(id).setOnClickListener(this);
		}
		pay.findViewById(R.id.talk_form_pay).setOnClickListener(this);
		if (content.getIsCoupon() == 1) {
			pay.findViewById(R.id.pay_mode_coupon).setVisibility(View.VISIBLE);
			pay.findViewById(R.id.pay_mode_coupon).setOnClickListener(this);
		}
		selectMode(MODES[0]);
		if (status == STATUS_PAID) {
			setPaid();
		}
	}

	public View getView() {
		return mView;
	}

	private void selectMode(int modeId) {
		for (int i = 0; i < MODES.length; i++) {
			TextView mode = (TextView) mView.findViewById(MODES[i]);
			boolean selected = MODES[i] == modeId;
			mode.setBackgroundResource(selected ? R.drawable.chat_btn_no : R.drawable.chat_btn_unselected);
			mode.setTextColor(mContext.getResources().getColor(
					selected ? R.color.talk_text_red : R.color.talk_form_text));
			if (selected) {
				mPayType = PAY_TYPES[i];
			}
		}
	}

	/**
	 * 已支付：显示状态，盖上遮罩，不能再支付
	 */
	private void setPaid() {
		TextView text = (TextView) mView.findViewById(R.id.talk_form_status);
		text.setText("已支付");
		text.setVisibility(View.VISIBLE);
		mView.findViewById(R.id.talk_form_cover).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.talk_form_pay).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.talk_form_pay) {
			OrderMgr.getInstance().confirmOrder(mPkg.getContent().getOrderId(), mPayType,
					mCoupon == null ? null : mCoupon.getId(), mForm.getContent().getData(), this);
		} else if (v.getId() == R.id.pay_mode_coupon) {
			UseCouponActivity.setOnCouponSelected(this);
			mContext.startActivity(new Intent(mContext, UseCouponActivity.class).putExtra(
					"serviceProviderMerchantId", mPkg.getContent().getServiceProviderMerchantId()));
		} else {
			selectMode(v.getId());
		}
	}

	/**
	 * 选用代金券(null 为不使用)：显示其金额，应付金额减去它
	 */
	@Override
	public void onCouponSelected(CouponPkg coupon) {
		mCoupon = coupon;
		double discount = coupon == null ? 0 : coupon.getCouponAccount();
		((TextView) mView.findViewById(R.id.pay_mode_coupon_name)).setText(
				coupon == null ? R.string.form_not_use_coupon : R.string.pay_mode_coupon);
		((TextView) mView.findViewById(R.id.pay_mode_coupon_amount)).setText(String.format("%.2f", discount));
		mView.findViewById(R.id.pay_mode_coupon_currency).setVisibility(coupon == null ? View.GONE : View.VISIBLE);
		mView.findViewById(R.id.pay_mode_coupon_amount).setVisibility(coupon == null ? View.GONE : View.VISIBLE);
		((TextView) mView.findViewById(R.id.pay_mode_title_amount)).setText(
				String.format("%.2f元", Math.max(0, mPkg.getContent().getAmount() - discount)));
	}

	@Override
	public void onEvent(int eventType, Object result) {
		String orderId = mPkg.getContent().getOrderId();
		if (eventType == CALLBACK_TYPE_ORDER_CONFIRM_RESULT) {
			OrderConfirmPkg confirmed = (OrderConfirmPkg) result;
			OrderMgr.getInstance().payOrder(UserEntity.getInstance().getUserId(),
					confirmed.getAmount(), orderId, mPayType, this);
		} else if (eventType == CALLBACK_TYPE_ORDER_PAY_RESULT) {
			AllInformation.getInstance().updateMessageStatus(mPkg.getPkgSeqId(), STATUS_PAID, null);
			setPaid();
			Message msg = new Message();
			msg.what = TalkActivity.MESSAGE_ON_PAYMENT_SUCCEED;
			msg.obj = orderId;
			mHandler.sendMessage(msg);
		} else if (result instanceof OrderException) {
			// 异常码：0501 余额不足，0603 支付渠道未收到钱
			String code = ((Exception) result).getMessage();
			ToastUtils.show(mContext, "0501".equals(code) ? "余额不足" : "0603".equals(code) ? "未支付" : "支付失败");
		} else {
			ToastUtils.show(mContext, result instanceof BaseException ? "支付失败"
					: mContext.getString(R.string.common_network_exception));
		}
	}
}
