/*
 * A CheckBox whose checked state is kept in AppConfig under a key named by a layout attribute.
 * When it is built from a layout, it loads the stored value and applies it, and each toggle writes
 * the new state back.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.almefen.assistant.main.R;
import com.almefen.common.config.AppConfig;

/**
 * 自定义CheckBox
 *
 */
public class WidgetCheckBox extends CheckBox {

	/**
	 * 标识CheckBox保存状态的key值
	 */
	private String prefKey;

	private AppConfig prefs;

	public WidgetCheckBox(Context context) {
		super(context);
		prefs = new AppConfig(context);
	}

	public WidgetCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = new AppConfig(context);
		initFromAttributes(attrs); //获得CheckBox保存状态的键值
	}

	public WidgetCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		prefs = new AppConfig(context);
		initFromAttributes(attrs);
	}

	// 读取布局中自定义属性的值
	private void initFromAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.WidgetCheckBox);
		// Index 0 is the first attribute of the WidgetCheckBox styleable; getString gives null if
		// the layout leaves it unset.
		prefKey = typedArray.getString(0);//第一个属性
		typedArray.recycle();
		// The stored value decides the initial state over any XML checked value, and it is written
		// back at once.
		final boolean checked = prefs.getPrefBoolean(prefKey);  //读取保存的CheckBox状态
		prefs.setPrefBoolean(prefKey, checked);
		setButtonDrawable(R.drawable.dbl_checkbox_selector); //设置按钮样式
		setChecked(checked);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
	}

	@Override
	public void toggle() {
		super.toggle();
		// 设置CheckBox的保存状态
		prefs.setPrefBoolean(prefKey, isChecked());
	}

}
