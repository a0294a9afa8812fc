package com.almefen.assistant.floatview;

/**
 * 悬浮窗
 */
public interface FloatView {
	void showFloatView();

	void hideFloatView();
}
