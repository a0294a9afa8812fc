/*
 * Lets the user pick a check-in date and a number of nights, capped at 28. onCreate reads
 * "checkinTime" (default now) and "checkoutDay" (default 1) and sets remainingNights to 28 minus
 * nights. refreshNights then syncs the night label and the plus and minus buttons from those two
 * fields. The listeners receive this activity and share its package-private fields.
 */
package com.sollevex.map.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.callator.base.common.utl.BaseActivity;
import com.sollevex.map.AppResources;
import com.sollevex.map.util.DateUtil;

/**
 * 选择日期界面
 * 
 */
public class HotelChooseDateActivity extends BaseActivity {
	private Button backButton;// 返回按钮

	private Button confirmButton;// 确认按钮

	private Button decreaseButton;// 减少晚数按钮

	private Button increaseButton;// 增加晚数按钮

	TextView checkinDateText;// 入住日期

	private TextView nightsText;// 晚数

	long checkinTime;// 入住日期

	long nights;// 晚数

	/**
	 * Starts at 28 minus nights, so 3 nights leaves 25. Plus is disabled once this reaches 0.
	 */
	long remainingNights;// 剩余可点晚数

	DatePickerDialog.OnDateSetListener dateSetListener;// 日期选择监听器

	/**
	 * Plus is enabled only while remainingNights > 0, and minus only while nights > 1. Example:
	 * nights 1 with 27 remaining disables minus and enables plus. Nights 28 with 0 remaining
	 * enables minus only.
	 */
	final void refreshNights() {
		nightsText.setText(nights + "晚");
		if (remainingNights <= 0 && nights <= 1) {
			decreaseButton
					.setBackgroundResource(AppResources.DrawableRes.decreaseDisabled);
			decreaseButton.setEnabled(false);
			increaseButton
					.setBackgroundResource(AppResources.DrawableRes.increaseDisabled);
			increaseButton.setEnabled(false);
		} else if (remainingNights <= 0 && nights > 1) {
			decreaseButton
					.setBackgroundResource(AppResources.DrawableRes.decreaseEnabled);
			decreaseButton.setEnabled(true);
			increaseButton
					.setBackgroundResource(AppResources.DrawableRes.increaseDisabled);
			increaseButton.setEnabled(false);
		} else if (nights <= 1) {
			decreaseButton
					.setBackgroundResource(AppResources.DrawableRes.decreaseDisabled);
			decreaseButton.setEnabled(false);
			increaseButton
					.setBackgroundResource(AppResources.DrawableRes.increaseEnabled);
			increaseButton.setEnabled(true);
		} else if (nights > 1) {
			decreaseButton
					.setBackgroundResource(AppResources.DrawableRes.decreaseEnabled);
			decreaseButton.setEnabled(true);
			increaseButton
					.setBackgroundResource(AppResources.DrawableRes.increaseEnabled);
			increaseButton.setEnabled(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		checkinTime = this.getIntent().getLongExtra("checkinTime",
				System.currentTimeMillis());
		nights = this.getIntent().getLongExtra("checkoutDay", 1);
		remainingNights = 28 - nights;
		setContentView(AppResources.Layout2.hotelChooseDate);
		backButton = (Button) this.findViewById(AppResources.IdRes.back);
		confirmButton = (Button) this.findViewById(AppResources.IdRes.dateConfirm);
		increaseButton = (Button) this.findViewById(AppResources.IdRes.increaseNights);
		decreaseButton = (Button) this.findViewById(AppResources.IdRes.decreaseNights);
		checkinDateText = (TextView) this.findViewById(AppResources.IdRes.checkinDateText);
		nightsText = (TextView) this.findViewById(AppResources.IdRes.nightsText);
		checkinDateText.setText(DateUtil.formatDate(checkinTime, 0));
		// Runs after the buttons are found, since it sets their backgrounds and enabled state.
		refreshNights();

		// Stored in a field rather than attached to a view.
		dateSetListener = new CheckinDateSetListener(this);
		backButton.setOnClickListener(new ChooseDateBackListener(this));

		confirmButton.setOnClickListener(new ChooseDateConfirmListener(this));

		increaseButton.setOnClickListener(new IncreaseNightsListener(this));

		decreaseButton.setOnClickListener(new DecreaseNightsListener(this));

		checkinDateText.setOnClickListener(new CheckinDateClickListener( this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
