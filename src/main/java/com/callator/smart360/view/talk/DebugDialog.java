package com.callator.smart360.view.talk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.base.BasePreferences;
import com.callator.smart360.util.ToastUtils;
import com.almefen.assistant.main.R;

/**
 * 调试模式对话框: 切换发布模式(正式/测试服务器, 存入PRE_KEY_IS_RELEASE, 重启应用后生效)和是否带智能盒子功能.
 */
public class DebugDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private CheckBox mReleaseCb;
	private CheckBox mAssistCb;

	public DebugDialog(Context context) {
		super(context, R.style.MyDialog);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_debug_mode);

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dialog_debug);
		if (mContext instanceof BaseActivity) {
			ViewGroup.LayoutParams lp = mainLayout.getLayoutParams();
			lp.width = ((BaseActivity) mContext).getScreenWidthPx() * 504 / 720;
			mainLayout.setLayoutParams(lp);
		}

		mReleaseCb = (CheckBox) findViewById(R.id.switch_release);
		mAssistCb = (CheckBox) findViewById(R.id.switch_assist);
		mReleaseCb.setChecked(new BasePreferences(mContext).getPrefBoolean("PRE_KEY_IS_RELEASE", true));
		mAssistCb.setChecked(Smart360Application.getInstance().isContainAssistant);

		findViewById(R.id.dialog_debug_confirm_btn).setOnClickListener(this);
		findViewById(R.id.dialog_debug_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_debug_confirm_btn:
			boolean isRelease = mReleaseCb.isChecked();
			boolean changed = isRelease != new BasePreferences(mContext).getPrefBoolean("PRE_KEY_IS_RELEASE", true);
			new BasePreferences(mContext).setPrefBoolean("PRE_KEY_IS_RELEASE", isRelease);
			Smart360Application.getInstance().isContainAssistant = mAssistCb.isChecked();
			dismiss();
			// 服务器地址在启动时确定, 换了模式要重启应用
			ToastUtils.show(mContext, changed ? "已切换到" + (isRelease ? "发布" : "测试") + "模式，重启应用后生效" : "设置已保存");
			break;
		case R.id.dialog_debug_cancel_btn:
			dismiss();
			break;
		default:
			break;
		}
	}
}
