package com.callator.voiceassistant.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Where the post's picture comes from: 0 the camera (into temp.jpg on the external storage, which
 * onActivityResult reads), 1 the phone's pictures.
 */
final class WeiboSourceChoiceListener implements DialogInterface.OnClickListener {
	private final WidgetWeibo mWidget;

	WeiboSourceChoiceListener(WidgetWeibo widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = (Activity) mWidget.getContext();
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
			activity.startActivityForResult(intent, WidgetWeibo.PHOTOHRAPH);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, WidgetWeibo.IMAGE_UNSPECIFIED);
			activity.startActivityForResult(intent, WidgetWeibo.PHOTOZOOM);
		}
		dialog.dismiss();
	}
}
