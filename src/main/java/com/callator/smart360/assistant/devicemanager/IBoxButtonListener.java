package com.callator.smart360.assistant.devicemanager;

import android.view.View;

/**
 * 小智配置界面的“配置”、“取消”按钮点击
 */
public interface IBoxButtonListener {

	void setCancelListener(BoxCancelButton button);

	void setConfigListener(BoxConfigButton button);

	void onCancelClick(View v);

	void onConfigClick(View v);
}
