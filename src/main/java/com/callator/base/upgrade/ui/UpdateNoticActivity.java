package com.callator.base.upgrade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks whether to download a new version (extras filename, filepath: the address of the file,
 * information: what is new); yes hands the download to UpgradeService.
 */
public class UpdateNoticActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String fileName = getIntent().getStringExtra("filename");
		final String filePath = getIntent().getStringExtra("filepath");
		String information = getIntent().getStringExtra("information");
		new AlertDialog.Builder(this)
				.setTitle("更新提示")
				.setMessage("发现新版本" + (fileName == null ? "" : "：" + fileName)
						+ (information == null || "".equals(information) ? "" : "\n" + information))
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClassName(UpdateNoticActivity.this,
								"com.callator.base.upgrade.service.UpgradeService");
						intent.putExtra("filename", fileName);
						intent.putExtra("filepath", filePath);
						startService(intent);
					}
				})
				.setNegativeButton("取消", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
