package com.sollevex.map.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the net on its own threads, keeping each in the cache folder (under the
 * app's cache, named by the folder given) and handing it to the callback on the main thread.
 */
public class ImageLoader {

	private final Context mContext;
	private final int mDefaultRes;
	private final String mDir;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ExecutorService mPool = Executors.newFixedThreadPool(2);

	public ImageLoader(Context context, int defaultRes, String dir) {
		mContext = context;
		mDefaultRes = defaultRes;
		mDir = dir;
	}

	public static File initCacheDir(Context context, String dir) {
		File folder = new File(context.getCacheDir(), dir);
		folder.mkdirs();
		return folder;
	}

	public void initCache(Context context, String dir) {
		initCacheDir(context, dir);
	}

	public void loadImage(final String url, final OnLodingImageCallBack callback) {
		if (mPool == null) {
			return;
		}
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(initCacheDir(mContext, mDir), String.valueOf(url.hashCode()));
				try {
					if (!file.exists()) {
						HttpURLConnection conn = DateUtil.open(url);
						InputStream in = null;
						FileOutputStream out = null;
						try {
							in = conn.getInputStream();
							out = new FileOutputStream(file);
							byte[] buf = new byte[4096];
							for (int n; (n = in.read(buf)) != -1;) {
								out.write(buf, 0, n);
							}
						} finally {
							try {
								if (out != null) {
									out.close();
								}
							} finally {
								try {
									if (in != null) {
										in.close();
									}
								} finally {
									conn.disconnect();
								}
							}
						}
					}
				} catch (Exception e) {
					file.delete();
				}
				final Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath())
						: BitmapFactory.decodeResource(mContext.getResources(), mDefaultRes);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.loadedImage(bitmap);
					}
				});
			}
		});
	}

	/** Stops loading; pictures still coming are dropped. */
	public void release() {
		if (mPool != null) {
			mPool.shutdownNow();
			mPool = null;
		}
	}
}
