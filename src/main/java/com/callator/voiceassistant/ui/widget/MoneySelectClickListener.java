package com.callator.voiceassistant.ui.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The amounts offered; the one picked shows and sets the product code charged.
 */
final class MoneySelectClickListener implements View.OnClickListener {
	private final WidgetPhoneRecharge mWidget;

	MoneySelectClickListener(WidgetPhoneRecharge widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(mWidget.getContext()).setTitle("选择充值金额")
				.setItems(mWidget.mMoneyArray, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mWidget.tvSelectMoney.setText(mWidget.mMoneyArray[which]);
						mWidget.mChargeMoneyCode = mWidget.mMappingMoneyCodes[which];
					}
				}).show();
	}
}
