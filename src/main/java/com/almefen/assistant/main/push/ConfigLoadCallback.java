package com.almefen.assistant.main.push;

import com.base.config.CommandArguments;

/**
 * The channel list came (or not): the screen groups it.
 */
final class ConfigLoadCallback implements ConfigLoader.Callback {
	private final PushSetActivity mActivity;

	ConfigLoadCallback(PushSetActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onLoaded(CommandArguments config) {
		mActivity.configManager = config;
		mActivity.loadGroups();
	}
}
