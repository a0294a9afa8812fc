/*
 * Shows a fixed help screen of questions and answers about the account balance, withdrawals and
 * red packets. onCreate sets the layout and title, and setupView writes every entry into one
 * TextView. The only click this screen handles is the title's back button.
 */
package com.callator.smart360.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.almefen.assistant.main.R;

public class BalanceQuestionActivity extends BaseActivity{
	/**
	 * Holds the whole question-and-answer text; no other view on the screen shows content.
	 */
	private TextView mBalanceQuestionContentTv;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_question);
		initTitle("返回","余额常见问题");
		setupView();
		addListeners();
	}
	private void setupView() {
		mBalanceQuestionContentTv = (TextView) findViewById(R.id.balance_question_content_tv);
		// setText replaces any text set in the layout, and every later line appends to it, so this
		// call must come first.
		mBalanceQuestionContentTv.setText("Q\n\n");
		mBalanceQuestionContentTv.append("什么是余额？\n\n");
		mBalanceQuestionContentTv.append("A\n\n");
		mBalanceQuestionContentTv.append("余额是您在智能360支付订单时使用的资金，支持支付订单费用功能。\n\n");
		// Each entry ends with two dashed lines, so the blocks show up as separated sections in
		// the single text view.
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("Q\n\n");
		mBalanceQuestionContentTv.append("余额如何获得？\n\n");
		mBalanceQuestionContentTv.append("A\n\n");
		mBalanceQuestionContentTv.append("余额不支持用户自己充值，用于用户因服务不满投诉时，客服进行赔偿安抚。\n\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("Q\n\n");
		mBalanceQuestionContentTv.append("余额如何使用？\n\n");
		mBalanceQuestionContentTv.append("A\n\n");
		mBalanceQuestionContentTv.append("您在支付订单费用时，优先使用余额支付。\n\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("Q\n\n");
		mBalanceQuestionContentTv.append("余额如何提现？\n\n");
		mBalanceQuestionContentTv.append("A\n\n");
		mBalanceQuestionContentTv.append("您可以在编辑资料-我的钱包-余额中查询您的账户余额，并可进行余额提现。\n\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("Q\n\n");
		mBalanceQuestionContentTv.append("提现有什么限制？\n\n");
		mBalanceQuestionContentTv.append("A\n\n");
		// The withdrawal rules here are plain text, so a change in policy means editing this
		// string by hand.
		mBalanceQuestionContentTv.append("为了保障您的账户安全，您需要通过实名认证才能进行提现。在提现时您输入的银行卡的开户人姓名必须与和您实名认证时的姓名一致。每日提现最高限额为500元，1小时内仅限提现一次。\n\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("Q\n\n");
		mBalanceQuestionContentTv.append("提现支持哪些银行卡？\n\n");
		mBalanceQuestionContentTv.append("A\n\n");
		mBalanceQuestionContentTv.append("目前提现支持国内多家主流银行，包括：中国工商银行、中国农业银行、中国建设银行、招商银行、中国交通银行、中信实业银行、上海浦东发展银行、中国民生银行、平安银行。\n\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("Q\n\n");
		mBalanceQuestionContentTv.append("提现申请提交成功后，多久可以到账？\n\n");
		mBalanceQuestionContentTv.append("A\n\n");
		mBalanceQuestionContentTv.append("您的提现申请提交成功后，正常情况提现金额在1个工作日内到账。\n\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("Q\n\n");
		mBalanceQuestionContentTv.append("什么是红包？\n\n");
		mBalanceQuestionContentTv.append("A\n\n");
		mBalanceQuestionContentTv.append("红包是您通过智能360支付订单费用后，随机奖励给您的资金。\n\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("Q\n\n");
		mBalanceQuestionContentTv.append("红包如何获得？\n\n");
		mBalanceQuestionContentTv.append("A\n\n");
		mBalanceQuestionContentTv.append("在红包活动期间，您通过智能360支付订单费用后，系统随机奖励给您。\n\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("--------------------------------------\n");
		mBalanceQuestionContentTv.append("Q\n\n");
		mBalanceQuestionContentTv.append("如何使用红包？\n\n");
		mBalanceQuestionContentTv.append("A\n\n");
		// The last entry has no dashed separator after it, so the text ends on an answer.
		mBalanceQuestionContentTv.append("您在支付订单费用时，可以抵扣费用。\n\n");
	}
	private void addListeners() {
	}
	@Override
	public void onClick( View v) {
		// Only the title's left button id finishes the activity; any other id falls through to the
		// empty default branch.
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;

		default:
			break;
		}
	
	}

}
