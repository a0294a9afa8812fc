package com.almefen.assistant.main;

import android.app.Activity;
import android.content.Intent;

import com.callator.base.common.utl.BaseContext;

/**
 * After the launcher has shown the version for a moment: the guide the first time, the main
 * screen later. The main screen's first opening (its help, WidgetHelp) sets "is_first_open", so
 * the guide, which leads there, is shown until the assistant has been opened once.
 */
final class LauncherEnterTask implements Runnable {
	private static final long SHOW_TIME = 1500;
	private final Activity mLauncher;
	private boolean mWaited;

	LauncherEnterTask(Activity launcher) {
		mLauncher = launcher;
	}

	@Override
	public void run() {
		if (!mWaited) {
			mWaited = true;
			try {
				Thread.sleep(SHOW_TIME);
			} catch (InterruptedException e) {
				return;
			}
			mLauncher.runOnUiThread(this);
			return;
		}
		if (mLauncher.isFinishing()) {
			return;
		}
		boolean opened = new BaseContext(mLauncher).getPrefBoolean("is_first_open", false);
		mLauncher.startActivity(new Intent(mLauncher, opened ? AssistantMainActivity.class
				: AssistantGuideActivity.class));
		mLauncher.finish();
	}
}
