package com.callator.voiceassistant.ui.widget;

import android.view.View;

import com.payment.recharge.PhoneRechargePay;

/**
 * Tops up the number in the box with the amount picked: the number must be a mobile's and an
 * amount must be picked; the number is kept for the next top-up (PKEY_MAY_BE_NUMBER_OF_PHONE), and
 * the payment's answer is told.
 */
final class RechargeConfirmClickListener implements View.OnClickListener {
	private final WidgetPhoneRecharge mWidget;

	RechargeConfirmClickListener(WidgetPhoneRecharge widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		int check = mWidget.isNumberAvailable(mWidget.mEtPhoneNumber.getText().toString());
		if (check == 1) {
			mWidget.sendAnswerSession("请选择或输入要充值的手机号码");
			return;
		}
		if (check == 2) {
			mWidget.sendAnswerSession("号码不对，请输入11位的手机号码");
			return;
		}
		if (mWidget.mChargeMoneyCode == null) {
			mWidget.sendAnswerSession("请选择充值金额");
			return;
		}
		final String number = mWidget.mPhoneNumber;
		final String money = mWidget.tvSelectMoney.getText().toString();
		mWidget.mBaseContext.setPrefString("PKEY_MAY_BE_NUMBER_OF_PHONE", number);
		PhoneRechargePay.pay(mWidget.getContext(), mWidget.mChargeMoneyCode, number, new PhoneRechargePay.Callback() {
			@Override
			public void onResult(String orderId, boolean paid) {
				if (paid) {
					mWidget.sendAnswerSession("已为" + number + "充值" + money);
					mWidget.destory();
				} else {
					mWidget.sendAnswerSession("充值没有完成：" + number + "的" + money + "话费订单（" + orderId + "）还没有支付");
				}
			}
		});
	}
}
