package com.almefen.common.util;

import com.callator.base.app.AppInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders apps by name as a Chinese list does (the Chinese collator).
 */
public class AppInfoComparator implements Comparator<AppInfo> {

	private final Collator mCollator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(AppInfo a, AppInfo b) {
		return mCollator.compare(a.getmAppName(), b.getmAppName());
	}
}
