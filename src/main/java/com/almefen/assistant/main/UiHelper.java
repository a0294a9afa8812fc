package com.almefen.assistant.main;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.callator.voiceassistant.ui.widget.WidgetHelp;
import com.callator.voiceassistant.ui.widget.WidgetUseage;

/**
 * The main screen's menu: the help, the shortcuts, or leaving.
 */
final class UiHelper implements PopupMenu.OnMenuItemClickListener {
	private static final int HELP = 1;
	private static final int USAGE = 2;
	private static final int EXIT = 3;
	private final AssistantMainActivity mActivity;

	UiHelper(AssistantMainActivity activity) {
		mActivity = activity;
	}

	void showMoreMenu(View anchor) {
		PopupMenu menu = new PopupMenu(mActivity, anchor);
		menu.getMenu().add(0, HELP, 0, "帮助");
		menu.getMenu().add(0, USAGE, 1, "常用功能");
		menu.getMenu().add(0, EXIT, 2, "退出");
		menu.setOnMenuItemClickListener(this);
		menu.show();
	}

	void showHelp() {
		mActivity.pushWidget(new WidgetHelp(mActivity, null));
	}

	void showUsage() {
		mActivity.pushWidget(new WidgetUseage(mActivity));
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case HELP:
			showHelp();
			return true;
		case USAGE:
			showUsage();
			return true;
		case EXIT:
			mActivity.finish();
			return true;
		default:
			return false;
		}
	}
}
