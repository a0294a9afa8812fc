package com.callator.voiceassistant.ui.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 全屏: the video goes on in the phone's own player, from where it is; the widget pauses.
 */
final class FullScreenClickListener implements View.OnClickListener {
	private final WidgetMoviePlayer mWidget;

	FullScreenClickListener(WidgetMoviePlayer widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(View v) {
		mWidget.pause(WidgetMediaPlayer.HANDLE_TYPE_VIDEO);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(mWidget.mCurrentMediaInfo.artist), "video/*");
		SmsClickListener.start(mWidget.getContext(), intent);
	}
}
