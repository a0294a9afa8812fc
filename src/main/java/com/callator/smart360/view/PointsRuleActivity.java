/*
 * Shows a fixed description of how points are earned and capped, written into one TextView when
 * the page is created. The title's back button is the only handled click, and it closes the page.
 */
package com.callator.smart360.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.almefen.assistant.main.R;

/**
 * 积分规则页面
 */
@SuppressWarnings("all")
public class PointsRuleActivity extends BaseActivity {
	private TextView mPointRuleContentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_rule);
		//INIT TITLE
		initTitle("返回", "积分规则");
		setupView();
		addListeners();
	}
	
	private void setupView() {
		mPointRuleContentTv = (TextView) this.findViewById(R.id.points_rule_content_tv);
		// setText clears any layout text first; each append then adds one rule line after it.
		mPointRuleContentTv.setText("积分如何计算？\n\n");
		mPointRuleContentTv.append("1、订餐奖励：在线支付将获得每次订单额×10的积分（即1元=10点积分）,积分订单确认后增加。\n");
		mPointRuleContentTv.append("2、点评奖励：在线支付的订单进行评价将获得相应积分奖励：\n");
		mPointRuleContentTv.append("点评一次订单服务获得10点积分；\n");
		mPointRuleContentTv.append("点评一次配送速度获得10点积分；\n");
		mPointRuleContentTv.append("点评一次满意度获得10点积分。\n");
		mPointRuleContentTv.append("3、其他说明：每位用户每天最多可以获得2000积分。积分不可以转移账户，积分永久有效。\n");
	}
	
	private void addListeners() {
	}
	
	@Override
	public void onClick(View v) {
		// Only the title's back button is handled; any other view id is ignored.
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
