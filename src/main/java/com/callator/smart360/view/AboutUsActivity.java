package com.callator.smart360.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sw.ui.R;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.base.BaseActivity;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.view.talk.DebugDialog;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

public class AboutUsActivity extends BaseActivity {
	private int copyrightClickTime;

	private TextView mVersionNameTv;
	private Dialog mPhoneDialog;
	private UpdateDialog mUpdateDialog;
	private DebugDialog debugDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initTitle("返回", "关于我们");
		setupView();
		addListeners();
		copyrightClickTime = 0;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to the screen restarts the tap count, so taps from an earlier visit never
		// add up.
		copyrightClickTime = 0;
	}

	private void addListeners() {
		findViewById(com.almefen.assistant.main.R.id.about_us_copyright).setOnClickListener(this);
	}

	private void setupView() {
		initUpdateDialog();
		initPhoneDialog();
		initDebugDialog();
		mVersionNameTv = (TextView) findViewById(com.almefen.assistant.main.R.id.about_us_version_name);

		try {
			// The version name is appended after a space to the label's existing text; if the
			// package lookup fails the label keeps only that text.
			String str = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			mVersionNameTv.append(" ");
			mVersionNameTv.append(str);
		} catch (Exception e) {
		}

		// Must stay paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, new IntentFilter("BROADCAST_ACTION_HAVE_UPDATE_CHANGE"));
		// Passing true starts a new version check; the receiver passes false to re-evaluate the
		// current result without another check.
		checkHaveNewVersion(true);
		UserEntity.getInstance().ReadUpdateLog(context);
	}

	private void initUpdateDialog() {
		mUpdateDialog = new UpdateDialog(true, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.almefen.assistant.main.R.id.title_left_btn:
			finish();
			break;
		case com.almefen.assistant.main.R.id.dialog_update_update_btn:
			mUpdateDialog.dismiss();
			// If a downloaded package already exists it is installed directly; otherwise a
			// download starts, and nothing happens when no update response is held.
			if (Smart360Application.updateResponse != null) {
				File file = UmengUpdateAgent.downloadedFile(context, Smart360Application.updateResponse);
				if (null != file)
					UmengUpdateAgent.startInstall(AboutUsActivity.this, file);
				else
					Smart360Application.startDownload(Smart360Application.updateResponse);
			}
			break;
		case com.almefen.assistant.main.R.id.dialog_update_cancel_btn:
			mUpdateDialog.dismiss();
			break;
		case com.almefen.assistant.main.R.id.about_us_copyright:
			copyrightClickTime++;
			onClickTimeChanged();
			break;
		case com.almefen.assistant.main.R.id.dialog_bottom_phone_btn:
			mPhoneDialog.dismiss();
			// Removes en dash characters from the number, and ACTION_DIAL only opens the dialer
			// with it filled in rather than placing the call.
			String phoneNo = getString(com.almefen.assistant.main.R.string.common_contact_us_phone).replaceAll("\\–", "");
			Uri uri = Uri.parse("tel:" + phoneNo);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		case com.almefen.assistant.main.R.id.dialog_bottom_phone_cancel_btn:
			mPhoneDialog.dismiss();
			break;
		}
	}

	private void onClickTimeChanged() {
		// The third and fourth taps show a toast counting the taps left; the fifth opens debug
		// mode.
		if (copyrightClickTime == 3) {
			Toast.makeText(this, "再点击两下进入调试模式", Toast.LENGTH_SHORT).show();
		} else if (copyrightClickTime == 4) {
			Toast.makeText(this, "再点击一下进入调试模式", Toast.LENGTH_SHORT).show();
		} else if (copyrightClickTime == 5) {
			toDebugMode();
		}
	}

	private void toDebugMode() {
		// Resetting here means a sixth tap starts a new count instead of reopening the dialog.
		copyrightClickTime = 0;
		debugDialog = new DebugDialog(this);
		debugDialog.show();
	}

	private void initPhoneDialog() {
		View view = getLayoutInflater().inflate(com.almefen.assistant.main.R.layout.dialog_bottom_phone, null);
		view.findViewById(com.almefen.assistant.main.R.id.dialog_bottom_phone_btn).setOnClickListener(this);
		view.findViewById(com.almefen.assistant.main.R.id.dialog_bottom_phone_cancel_btn).setOnClickListener(this);
		((TextView) view.findViewById(com.almefen.assistant.main.R.id.dialog_bottom_phone_tv)).setText(com.almefen.assistant.main.R.string.common_contact_us_phone);
		mPhoneDialog = new Dialog(this, com.almefen.assistant.main.R.style.transparentFrameWindowStyle);
		mPhoneDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = mPhoneDialog.getWindow();
		window.setWindowAnimations(com.almefen.assistant.main.R.style.bottom_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset equal to the display height pushes the window to the bottom, so the
		// full-width dialog appears as a bottom sheet.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mPhoneDialog.onWindowAttributesChanged(wl);
	}

	private void initDebugDialog() {
		debugDialog = new DebugDialog(this);
	}

	private void checkHaveNewVersion(boolean isUpdate) {
		if (isUpdate) {
			Smart360Application.checkVersion();
		}
		// A null, false or response-less update state closes the update dialog if it is open.
		if (null == Smart360Application.hasUpdate || Smart360Application.hasUpdate == false
				|| Smart360Application.updateResponse == null) {
			if (mUpdateDialog.isShowing()) {
				mUpdateDialog.dismiss();
			}
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			checkHaveNewVersion(false);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private class UpdateDialog extends Dialog {

		private boolean hasCancelBtn = false;
		private TextView tipTv;
		private String tip;

		public UpdateDialog(boolean isHasCancelBtn, Context ctx) {
			super(ctx, com.almefen.assistant.main.R.style.MyDialog);
			hasCancelBtn = isHasCancelBtn;
		}

		/**
		 * The tip must be set before the first show, because onCreate reads it when the dialog's
		 * views are built.
		 */
		public void show(String tipStr) {
			tip = tipStr;
			show();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(com.almefen.assistant.main.R.layout.dialog_version_update);
			LinearLayout mainLayout = (LinearLayout) findViewById(com.almefen.assistant.main.R.id.dialog_update_download_main_layout);
			ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
			// Sets the width to 504/720 of the screen, e.g. a 1080 px wide screen gives 756 px.
			params.width = AboutUsActivity.this.getScreenWidthPx() * 504 / 720;
			mainLayout.setLayoutParams(params);

			tipTv = (TextView) findViewById(com.almefen.assistant.main.R.id.dialog_update_tip_tv);
			tipTv.setText("" + tip);

			findViewById(com.almefen.assistant.main.R.id.dialog_update_update_btn).setOnClickListener(AboutUsActivity.this);
			findViewById(com.almefen.assistant.main.R.id.dialog_update_cancel_btn).setOnClickListener(AboutUsActivity.this);

			// Without a cancel button the only action left in the dialog is to update.
			if (hasCancelBtn) {
				findViewById(com.almefen.assistant.main.R.id.dialog_update_cancel_btn).setVisibility(View.VISIBLE);
			} else {
				findViewById(com.almefen.assistant.main.R.id.dialog_update_cancel_btn).setVisibility(View.GONE);
			}
		}
	}
}
