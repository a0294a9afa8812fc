package com.callator.smart360.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.base.BaseActivity;
import com.almefen.assistant.main.R;

/**
 * 通用确认对话框: 标题, 内容, 确定/取消两个按钮. 两个按钮的点击交给创建它的界面的onClick
 * (界面须实现View.OnClickListener), 以R.id.dialog_common_confirm_btn和R.id.dialog_common_cancel_btn区分.
 */
public class CommonConfirmDialog extends Dialog {

	private TextView mTitleTv;
	private TextView mContentTv;

	public CommonConfirmDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_common_confirm);
		if (context instanceof BaseActivity) {
			// 宽为屏幕的504/720
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dialog_common_confirm_main_layout);
			ViewGroup.LayoutParams lp = mainLayout.getLayoutParams();
			lp.width = ((BaseActivity) context).getScreenWidthPx() * 504 / 720;
			mainLayout.setLayoutParams(lp);
		}
		mTitleTv = (TextView) findViewById(R.id.dialog_common_confirm_title_tv);
		mContentTv = (TextView) findViewById(R.id.dialog_common_confirm_content_tv);
		if (context instanceof View.OnClickListener) {
			findViewById(R.id.dialog_common_confirm_btn).setOnClickListener((View.OnClickListener) context);
			findViewById(R.id.dialog_common_cancel_btn).setOnClickListener((View.OnClickListener) context);
		}
	}

	public void show(String title, String content) {
		mTitleTv.setText(title);
		mContentTv.setText(content);
		show();
	}
}
