package com.callator.voiceassistant.ui.widget;

import android.content.DialogInterface;

/**
 * On the phone's mobile network: confirmed, the network song plays; else the next song on the
 * phone does.
 */
final class NetMusicDialogListener implements DialogInterface.OnClickListener {
	private final WidgetMusicPlayer mWidget;

	NetMusicDialogListener(WidgetMusicPlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			mWidget.initPlayer(false);
		} else {
			mWidget.playLocal();
		}
	}
}
