/*
 * Captures the current Activity window as a bitmap, cuts off the status bar rows and writes the
 * result as a PNG file in the external storage root. shoot chains takeScreenShot into savePic, and
 * the bitmap is recycled once it has been written.
 */
package com.callator.voiceassistant.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import com.callator.base.common.utl.LogManager;
import com.almefen.assistant.main.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {


	/**
	 * Returns true only when a non-null bitmap was written and then recycled; with a null bitmap
	 * the file is still opened, and so created, but false is returned. The finally block closes
	 * the stream on the error paths.
	 */
	private static boolean savePic(Bitmap bitmap, String sFileName) {
		boolean state = false;
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(sFileName);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 95, outputStream);
				outputStream.flush();
				outputStream.close();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					state = true;
				}
			}

		} catch (FileNotFoundException e) {
			LogManager.printStackTrace(e);
		} catch (IOException e) {
			LogManager.printStackTrace(e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					LogManager.printStackTrace(e);
				}
			}
		}
		return state;
	}

	/**
	 * 保存截图到配置的路径 (the file named there, in the external storage's root)
	 * 
	 * @param ctx
	 *            context 当前上下文
	 * @return true保存成功 false保存失败
	 */
	public static boolean shoot(Context ctx) {
		return ScreenShot.savePic(ScreenShot.takeScreenShot(ctx),
				new File(Environment.getExternalStorageDirectory(), ctx.getString(R.string.ass_screenshotpath)).getPath());
	}

	/**
	 * 获取当前页面截图
	 * 
	 * @param ctx
	 *            当前Activity
	 * @return Bitmap
	 */
	private static Bitmap takeScreenShot(Context ctx) {
		/* 获取屏幕 */
		Activity activity = (Activity) ctx;
		// ctx must be an Activity or the cast above throws; the decor view's drawing cache holds
		// the whole window, status bar included.
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		/* 获取状态栏高度 */
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		/* 获取屏幕的宽和高 */
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();

		// The crop below starts at y = statusBarHeight: with a 1920-pixel display and a 72-pixel
		// bar, rows 72 to 1919 are kept, 1848 in all.
		int height = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		/* 去掉状态栏 */
		if (bitmap != null)
			bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width,
					height - statusBarHeight);

		view.destroyDrawingCache();
		return bitmap;
	}
}
