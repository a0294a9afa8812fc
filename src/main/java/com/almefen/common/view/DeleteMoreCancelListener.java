package com.almefen.common.view;

import android.view.View;

/** The delete screen's cancel: closes it. */
class DeleteMoreCancelListener implements View.OnClickListener {
	private final DeleteMoreDisplayByMonthActivity screen;

	DeleteMoreCancelListener(DeleteMoreDisplayByMonthActivity screen) {
		this.screen = screen;
	}

	public void onClick(View view) {
		screen.finish();
	}
}
