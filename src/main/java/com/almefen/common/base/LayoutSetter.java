package com.almefen.common.base;

import android.view.View;

/** Lays out a view of an older screen (BaseActivity.setLayout). */
public interface LayoutSetter {
	void setLayout(View view);
}
