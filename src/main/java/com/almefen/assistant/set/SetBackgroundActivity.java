/*
 * Lets the user pick an app background from a four-cell grid. Position 0 is always available;
 * positions 1 to 3 are usable only while their flag wallpaper1 to wallpaper3 is true. onCreate
 * rebuilds those flags from the files in the skin folder on external storage, drops a saved choice
 * whose flag is now false, then builds the grid. updateBackground broadcasts a choice, and
 * DownloadTask fetches a file into skinFile and sets its flag on success. The saved choice lives
 * in SET_BG_IMG_ID and is shared with other components through the AKEY_UPDATE_BACKGROUND
 * broadcast.
 */
package com.almefen.assistant.set;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callator.base.common.utl.BaseActivity;
import com.callator.voiceassistant.ui.util.HttpUtil;
import com.almefen.assistant.main.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Random;

public class SetBackgroundActivity extends BaseActivity {
	private GridView gridView;
	BgAdapter adapter;
	DownloadTask downloadTask;
	private ImageButton backButton;
	File skinFile;

	/**
	 * Indexed by grid position, while bgPrefKeys is indexed by position minus one, so position 2
	 * reads the wallpaper2 flag.
	 */
	private int[] bgImages = new int[] { R.drawable.update_bg_three, R.drawable.update_bg_one,
		R.drawable.update_bg_two, R.drawable.update_bg_zero };
	String[] bgPrefKeys = { "wallpaper1", "wallpaper2", "wallpaper3" };
	String[] downloadPrefKeys = { "wallpaper1IsDownload", "wallpaper2IsDownload", "wallpaper3IsDownload" };
	String[] bgUrls = {
		"http://updates.example/download/startimg/bg1.jpg",
		"http://updates.example/download/startimg/bg2.jpg",
		"http://updates.example/download/startimg/bg3.jpg?" + new Random().nextInt() };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_background);
		// On the first visit, while the wallpaper flag is unset, the three flags are cleared and
		// HIDDLE_RED_BACKGROUND is broadcast; setting the wallpaper flag keeps this block from
		// running again.
		if (!this.mBaseContext.getPrefBoolean("wallpaper", false)) {
			setPrefBoolean(false);
			this.mBaseContext.setPrefBoolean("wallpaper", true);
			sendBroadcast(new Intent("HIDDLE_RED_BACKGROUND"));
		}
		// The wallpaper flags are rebuilt from the skin folder. First all three are reset, then
		// the first 10 characters of each file name at least that long are set as a key. For
		// example, wallpaper2.jpg sets "wallpaper2".
		File skinDir = new File(getStoragePath() + "/VoiceAssistant/Skin/");
		if (skinDir.exists()) {
			File[] files = skinDir.listFiles();
			this.setPrefBoolean(false);
			int i = 0;
			// Only the name's prefix is checked, so any file whose name starts with one of the
			// keys counts, and every other name of 10 or more characters also gets a true flag
			// under its own prefix.
			for (; i < files.length; i++) {
				if (files[i].getName().length() < 10) {
					continue;
				}
				String filename = files[i].getName().substring(0, 10);
				this.mBaseContext.setPrefBoolean(filename, true);
			}
		} else {
			setPrefBoolean(false);
		}

		// A saved choice whose wallpaper file is gone is reset to 0 and broadcast; for example,
		// sId 3 checks wallpaper3. This runs before the adapter is built, so the adapter's
		// selectedId reads the corrected value.
		int sId = this.mBaseContext.getPrefInteger("SET_BG_IMG_ID", 0);
		if (sId != 0) {
			if (!this.mBaseContext.getPrefBoolean(bgPrefKeys[sId - 1], false)) {
				this.mBaseContext.setPrefInteger("SET_BG_IMG_ID", 0);
				Intent intent = new Intent("AKEY_UPDATE_BACKGROUND");
				intent.putExtra("SET_BG_IMG_ID", 0);
				sendBroadcast(intent);
			}
		}

		gridView = (GridView) findViewById(R.id.gv_showImg);
		backButton = (ImageButton) findViewById(R.id.set_back_btn);
		adapter = new BgAdapter();
		gridView.setOnItemClickListener(new BackgroundItemClickListener(this));
		gridView.setAdapter(adapter);
		backButton.setOnClickListener(new BackButtonClickListener(this));
	}

	private final class BgAdapter extends BaseAdapter {
		/**
		 * Read once, when the adapter is created; after that only setSelectedId changes it.
		 */
		private int selectedId = mBaseContext.getPrefInteger("SET_BG_IMG_ID", 0);

		public final void setSelectedId(int selectedId) {
			this.selectedId = selectedId;
		}

		public final int getCount() {
			return bgImages.length;
		}

		public final Object getItem(int position) {
			return bgImages[position];
		}

		public final long getItemId(int position) {
			return position;
		}

		public final View getView(int position, View convertView, ViewGroup parent) {
			BgViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.set_background_item, null);
				holder = new BgViewHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_bg_img);
				holder.checkView = (ImageView) convertView.findViewById(R.id.iv_on);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (BgViewHolder) convertView.getTag();
			}
			// The title overlay marks a wallpaper that is not yet available: it is shown for
			// positions 1 to 3 whose flag is false, and never for position 0.
			if (position != 0 && !mBaseContext.getPrefBoolean(bgPrefKeys[position - 1])) {
				holder.titleView.setVisibility(View.VISIBLE);
			} else {
				holder.titleView.setVisibility(View.GONE);
			}
			holder.iconView.setImageResource(bgImages[position]);
			// Only the cell whose position equals selectedId shows the check mark.
			if (selectedId == position) {
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.checkView.setVisibility(View.GONE);
			}
			return convertView;
		}

		private final class BgViewHolder {
			ImageView iconView;
			ImageView checkView;
			TextView titleView;
		}
	}

	/**
	 * Root of external storage; the skin folder is resolved under it.
	 */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	// Broadcasts the chosen background and marks it as selected in the grid
	void updateBackground(int id) {
		Intent intent = new Intent("AKEY_UPDATE_BACKGROUND");
		intent.putExtra("SET_BG_IMG_ID", id);
		sendBroadcast(intent);
		// The adapter is refreshed so that the check mark moves to id, which is a grid position on
		// the same scale as SET_BG_IMG_ID.
		adapter.setSelectedId(id);
		adapter.notifyDataSetChanged();
		Toast.makeText(this, "更换背景成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sets all three availability flags at once; the IsDownload flags are left unchanged.
	 */
	private void setPrefBoolean(boolean value) {
		mBaseContext.setPrefBoolean("wallpaper1", value);
		mBaseContext.setPrefBoolean("wallpaper2", value);
		mBaseContext.setPrefBoolean("wallpaper3", value);
	}

	int pendingIndex;

	/**
	 * onPreExecute shows the progress views, doInBackground downloads, onProgressUpdate moves the
	 * bar and onPostExecute reports the outcome. Views are held through soft references, so each
	 * UI step skips a view the collector has freed.
	 */
	final class DownloadTask extends AsyncTask {
		SoftReference progressRef = null;
		SoftReference textRef = null;
		private HttpUtil httpUtil;
		private int index;

		public DownloadTask(ProgressBar progress, TextView text, int index) {
			progressRef = new SoftReference(progress);
			textRef = new SoftReference(text);
			this.index = index;
			httpUtil = new HttpUtil();
			// The in-progress flag for this slot is set as soon as the task is built and cleared
			// in onPostExecute, whatever the result.
			mBaseContext.setPrefBoolean(downloadPrefKeys[index], true);
		}

		/** Set by the download callback once the whole file is written. */
		boolean succeeded;

		/**
		 * Returns 0 on success and 1 if down throws or did not report the file written (it tells of
		 * a failed request only by not calling onSuccess); a part of a file is not kept. The file
		 * goes to skinFile, and the URL is the first argument.
		 */
		private Integer download(String... strings) {
			int result = 0;
			// The callback is installed before down starts so that it can set succeeded during the
			// transfer.
			httpUtil.setDownloadCallBack(new DownloadCallback(this));
			try {
				httpUtil.down(skinFile, strings[0]);
			} catch (Exception e) {
				result = 1;
			}
			if (!succeeded) {
				skinFile.delete();
				result = 1;
			}
			return result;
		}

		protected final Object doInBackground(Object... params) {
			// The cast needs the argument array itself to be a String[]; its first element is the
			// URL.
			return download((String[]) params);
		}

		/**
		 * Cancelling only resets the bar to 0.
		 */
		protected final void onCancelled() {
			ProgressBar progress = (ProgressBar) progressRef.get();
			if (progress != null) {
				progress.setProgress(0);
			}
		}

		protected final void onPostExecute(Object result) {
			Integer downloadResult = (Integer) result;
			// If either view has been freed, no result is shown, and even on success the wallpaper
			// flag is not set, so the cell stays marked as unavailable.
			if (progressRef.get() != null && textRef.get() != null) {
				ProgressBar progress = (ProgressBar) progressRef.get();
				TextView text = (TextView) textRef.get();
				if (downloadResult == 0) {
					progress.setVisibility(View.GONE);
					text.setVisibility(View.GONE);
					mBaseContext.setPrefBoolean(bgPrefKeys[index], true);
					Toast.makeText(SetBackgroundActivity.this, "下载背景完成", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SetBackgroundActivity.this, "网络异常下载失败", Toast.LENGTH_SHORT).show();
				}
			}
			mBaseContext.setPrefBoolean(downloadPrefKeys[index], false);
		}

		protected final void onPreExecute() {
			ProgressBar progress = (ProgressBar) progressRef.get();
			TextView text = (TextView) textRef.get();
			if (progress != null && text != null) {
				text.setText("下载中..");
				progress.setVisibility(View.VISIBLE);
				text.setGravity(Gravity.CENTER);
				// Progress values are read on a scale of 0 to 100.
				progress.setMax(100);
			}
		}

		protected final void onProgressUpdate(Object... values) {
			// Only the first value is used, and the cast needs the array to be an Integer[].
			Integer[] progressValues = (Integer[]) values;
			ProgressBar progress = (ProgressBar) progressRef.get();
			if (progress != null) {
				progress.setProgress(progressValues[0]);
			}
		}
	}
}
