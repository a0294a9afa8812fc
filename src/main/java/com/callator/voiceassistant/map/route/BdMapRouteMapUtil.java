/*
 * Static helpers for the route screens. Three setters each mark one of the same three ImageButtons
 * as pressed and reset the other two. A factory shows a cancellable progress dialog for route
 * searches. A check reports whether a typed location string holds any text.
 */
package com.callator.voiceassistant.map.route;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.callator.voiceassistant.map.R;

public class BdMapRouteMapUtil {

	/**
	 * 将公交按钮变为按下的状态
	 */
	public static void setBusPress(ImageButton walkBtn, ImageButton busBtn,
			ImageButton carBtn) {

		// Passing null removes the background, so only one of the three buttons ever shows the
		// pressed drawable; the walk button uses the bicycle icons.
		walkBtn.setBackgroundDrawable(null);
		busBtn.setBackgroundResource(R.drawable.map_route_pressed);
		carBtn.setBackgroundDrawable(null);

		walkBtn.setImageResource(R.drawable.icon_bicycle);
		busBtn.setImageResource(R.drawable.icon_bus_select);
		carBtn.setImageResource(R.drawable.icon_car);
	}

	/**
	 * 将开车按钮变为按下的状态
	 */
	public static void setCarPress(ImageButton walkBtn, ImageButton busBtn,
			ImageButton carBtn) {

		walkBtn.setBackgroundDrawable(null);
		busBtn.setBackgroundDrawable(null);
		carBtn.setBackgroundResource(R.drawable.map_route_pressed);

		walkBtn.setImageResource(R.drawable.icon_bicycle);
		busBtn.setImageResource(R.drawable.icon_bus);
		carBtn.setImageResource(R.drawable.icon_car_select);

	}

	/**
	 * 将步行按钮变为按下的状态
	 */
	public static void setWalkPress(ImageButton walkBtn, ImageButton busBtn,
			ImageButton carBtn) {

		walkBtn.setBackgroundResource(R.drawable.map_route_pressed);
		busBtn.setBackgroundDrawable(null);
		carBtn.setBackgroundDrawable(null);

		walkBtn.setImageResource(R.drawable.icon_bicycle_select);
		busBtn.setImageResource(R.drawable.icon_bus);
		carBtn.setImageResource(R.drawable.icon_car);

	}

	/**
	 * 显示搜索路线时的进度dialog
	 * 
	 * @return 已显示的dialog
	 */
	public static ProgressDialog showDialog(Context context) {
		// Declared final so the anonymous key listener can capture it and dismiss it.
		final ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setMessage("正在搜索路线，请稍候...");
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(true);
		mDialog.show();
		// 按返回键时关闭dialog
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes the back key after the dismiss; other keys return false
				// and keep the dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mDialog.dismiss();
					return true;
				}
				return false;
			}
		});
		return mDialog;
	}

	/**
	 * 判断s中是否有输入,有则返回true，没有返回false（主要指有没有输入起始位置和终止位置）
	 */
	public static boolean isHasData(String s) {

		// Returns true only for non-empty input: null and "" give false, while " " gives true
		// because nothing is trimmed.
		boolean noInput = true;

		if (s == null || "".equals(s)) {
			noInput = false;
		}
		return noInput;
	}

}
