package com.example.remind.view;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.remind.R;
import com.callator.base.common.utl.BaseContext;

/**
 * Base settings activity with a custom title bar (back button + status text)
 * and persistence helpers backed by {@link BaseContext}'s shared-preferences wrapper.
 */
public class CommonSetActivity extends PreferenceActivity {
	private BaseContext prefs;
	private Toast toast;
	private Button actionButton;
	private TextView tvSummary;

	/**
	 * 读取Boolean值，默认为true
	 * 
	 * @param key
	 *            KEY
	 * @return Boolean值
	 */
	private boolean readBooleanPref(final String key){
		return prefs.getPrefBoolean(key, true);
	}

	/**
	 * 读取String格式存储数据
	 * 
	 * @param key
	 *            KEY
	 * @return 存储的String值
	 */
	protected final String readStringPref(final String key, final String def) {
		return prefs.getPrefString(key, def);
	}

	/**
	 * 设置状态显示内容
	 * 
	 * @param status
	 *            内容
	 */
	public final void setStatusText(final String status) {
		// Calls made before onCreate finds the title view are ignored.
		if (tvSummary != null) {
			tvSummary.setTextColor(Color.rgb(51, 51, 51));
			tvSummary.setText(status);
		}
	}

	/**
	 * 存储String配置参数 数据类型为String
	 * 
	 * @param key
	 *            KEY
	 * @param value
	 *            存储的值
	 */
	protected final void writeStringPref(final String key, final String value) {
		prefs.setPrefString(key, value);
	}

	@Override
	public void onBackPressed() {
		// 调用父类方法
		super.onBackPressed();
		// Called after super.onBackPressed() has finished the activity, because the transition
		// override must follow finish().
		if (readBooleanPref("PKEY_PLAY_ANIMATION")) {
			overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
		} else {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The custom title must be requested before content is set. Its result decides whether the
		// title layout is applied below.
		final boolean isWindowCustom = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 调用父类方法
		super.onCreate(savedInstanceState);

		prefs = new BaseContext(this);
		// The preference defaults to true, so a missing key still plays the open animation.
		if (readBooleanPref("PKEY_PLAY_ANIMATION")) {
			overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
		} else {
			overridePendingTransition(0, 0);
		}

		setContentView(R.layout.activity_common_set);

		// 初始化弹出框
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		if (isWindowCustom) {
			// 修改Title自定义导航条
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		}

		// 返回按钮
		actionButton = (Button) findViewById(R.id.btn_title_back);
		actionButton.setOnClickListener(new SettingsBackClickListener(this));

		// 导航条显示文本信息
		tvSummary = (TextView) findViewById(R.id.tv_title_text);

	}

}
