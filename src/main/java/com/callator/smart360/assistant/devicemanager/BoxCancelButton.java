/*
 * Cancel-click callback that BoxButtonListener.onCancelClick hands the clicked view to.
 */
package com.callator.smart360.assistant.devicemanager;

import android.view.View;

public interface BoxCancelButton {
	public void onClick(View v);
}
