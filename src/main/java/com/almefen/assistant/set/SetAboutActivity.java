/*
 * Shows the about page: the app version from SystemUtil, a version-check entry, a feedback entry
 * and a back button. The two text entries reach onClick, which tells them apart by comparing the
 * clicked view with the stored fields.
 */
package com.almefen.assistant.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.callator.base.common.utl.BaseActivity;
import com.callator.base.common.utl.SystemUtil;
import com.callator.base.upgrade.UpdateManager;
import com.almefen.assistant.main.R;

public class SetAboutActivity extends BaseActivity implements android.view.View.OnClickListener {
	private TextView versionView;
	private TextView checkVersionView;
	private TextView aboutVersionView;

	@Override
	public void onClick(View v) {
		if (v == checkVersionView) {
			// The update check only runs when the stored PKEY_SHOW_ONE_NEW_ICON_SET flag is true;
			// otherwise the user is told at once that the version is current, and no request is
			// made.
			if (getPrefBoolean("PKEY_SHOW_ONE_NEW_ICON_SET", false)) {
				UpdateManager updateManager = new UpdateManager(getApplicationContext());
				updateManager.setUrl("http://updates.example/download/version.xml");
				updateManager.check();
			} else {
				Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			}
		} else if (v == aboutVersionView) {
			SetUmengFeedBack.openFeedback(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_about);
		// 取得版本信息
		versionView = (TextView) this.findViewById(R.id.set_version);
		versionView.setText("版本：" + SystemUtil.getVersionInfo(this));
		checkVersionView = (TextView) this.findViewById(R.id.set_check_version_tv);
		aboutVersionView = (TextView) this.findViewById(R.id.set_about_version_tv);
		checkVersionView.setOnClickListener(this);
		aboutVersionView.setOnClickListener(this);
		// The back button gets its own BackClickListener instead of going through onClick.
		this.findViewById(R.id.set_about_back_btn).setOnClickListener(new BackClickListener(this));
	}
}
