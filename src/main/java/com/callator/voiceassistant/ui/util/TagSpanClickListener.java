package com.callator.voiceassistant.ui.util;

/**
 * A tag tapped in the text goes to the view's HandTag, if one is set.
 */
final class TagSpanClickListener implements LinkHandle.setOnTagSpanClick {
	private final LeftHotTextView mView;

	TagSpanClickListener(LeftHotTextView view) {
		mView = view;
	}

	@Override
	public void onTagclick(String tag) {
		if (mView.mHandTag != null) {
			mView.mHandTag.handtag(tag);
		}
	}
}
