package com.almefen.assistant.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 开始体验 on the guide's last page: the main screen, and the guide closes.
 */
final class StartButtonClickListener implements View.OnClickListener {

	StartButtonClickListener(AssistantGuideActivity.GuidePageChangeListener pageListener) {
	}

	@Override
	public void onClick(View v) {
		Activity guide = (Activity) v.getContext();
		guide.startActivity(new Intent(guide, AssistantMainActivity.class));
		guide.finish();
	}
}
