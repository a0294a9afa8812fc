package com.almefen.common.view;

/** Told when the data an older screen shows has changed (BaseActivity.setDBChange). */
public interface DbChangeListener {
	void onDbChange();
}
