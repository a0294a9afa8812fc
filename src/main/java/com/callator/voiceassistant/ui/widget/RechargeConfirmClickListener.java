package com.callator.voiceassistant.ui.widget;

import android.view.View;
import android.widget.Toast;

import com.payment.recharge.PhoneRechargePay;

/**
 * Tops up the number in the box with the amount picked: the number must be a mobile's and an
 * amount must be picked; the number is kept for the next top-up (PKEY_MAY_BE_NUMBER_OF_PHONE).
 * A top-up paid is answered and the card goes; what stops it is said and shown while the card
 * stays, to be put right (an answer would take the card away, as it goes in the next session).
 */
final class RechargeConfirmClickListener implements View.OnClickListener {
	private final WidgetPhoneRecharge mWidget;

	RechargeConfirmClickListener(WidgetPhoneRecharge widget) {
		mWidget = widget;
	}

	private void tell(String text) {
		mWidget.sendAnswerSession(text, false);
		Toast.makeText(mWidget.getContext(), text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		int check = mWidget.isNumberAvailable(mWidget.mEtPhoneNumber.getText().toString());
		if (check == 1) {
			tell("请选择或输入要充值的手机号码");
			return;
		}
		if (check == 2) {
			tell("号码不对，请输入11位的手机号码");
			return;
		}
		if (mWidget.mChargeMoneyCode == null) {
			tell("请选择充值金额");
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
					tell("充值没有完成：" + number + "的" + money + "话费订单（" + orderId + "）还没有支付");
				}
			}
		});
	}
}
