package com.almefen.assistant.set;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.R;

import java.io.File;

/**
 * A background tapped: the default, or a wallpaper already downloaded, becomes the main screen's
 * background (kept as SET_BG_IMG_ID, which the main screen starts with); a wallpaper not yet downloaded is downloaded to the skin folder
 * (VoiceAssistant/Skin/wallpaperN.jpg, the name the main screen reads), with its progress on the
 * item, unless it is downloading already.
 */
final class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
	private final SetBackgroundActivity mActivity;

	BackgroundItemClickListener(SetBackgroundActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BaseContext prefs = new BaseContext(mActivity);
		if (position == 0 || prefs.getPrefBoolean(mActivity.bgPrefKeys[position - 1])) {
			prefs.setPrefInteger("SET_BG_IMG_ID", position);
			mActivity.updateBackground(position);
		} else if (prefs.getPrefBoolean(mActivity.downloadPrefKeys[position - 1])) {
			Toast.makeText(mActivity, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
		} else {
			File folder = new File(SetBackgroundActivity.getStoragePath() + "/VoiceAssistant/Skin/");
			folder.mkdirs();
			mActivity.skinFile = new File(folder, mActivity.bgPrefKeys[position - 1] + ".jpg");
			mActivity.downloadTask = mActivity.new DownloadTask((ProgressBar) view.findViewById(R.id.pb_download),
					(TextView) view.findViewById(R.id.tv_title), position - 1);
			mActivity.downloadTask.execute((Object[]) new String[] { mActivity.bgUrls[position - 1] });
		}
	}
}
