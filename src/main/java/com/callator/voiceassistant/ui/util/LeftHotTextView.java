/*
 * Shows text with clickable tag spans built from an HTML string. At most one view keeps live tags
 * at a time, tracked by the static lastTextview. When another view is tagged, or a view reattaches
 * after losing that slot, the older text has its tags flattened through
 * TagSpan.changeTagsToString. Touches go to the LinkHandle only after setTagText has created it;
 * before that, the view scrolls as a plain TextView.
 */
package com.callator.voiceassistant.ui.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.base.log.ExceptionLogger;
import com.callator.base.common.utl.BaseContext;

public class LeftHotTextView extends TextView {
	private Rect mLastSelfRect;
	private Rect mLastParentRect;
	private boolean mIsNeedCommit = true;
	private int mDownY;
	private int mNeedReturnTime;
	private BaseContext mBaseContext;

	public LeftHotTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mBaseContext = new BaseContext(context);
		this.setMovementMethod(ScrollingMovementMethod.getInstance());

	}

	LinkHandle mLinkHandle;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// mLinkHandle stays null until setTagText runs, so untagged text uses normal TextView
		// touch handling.
		if (mLinkHandle != null) {
			return mLinkHandle.onTouch(this, event);
		} else {
			return super.onTouchEvent(event);
		}

	}

	public LeftHotTextView(Context context) {
		super(context);
		init(context);
	}

	HandTag mHandTag;

	public void setHandTag(HandTag handTag) {
		this.mHandTag = handTag;
	}

	public interface HandTag {
		public void handtag(String sTag);
	}

	/**
	 * Static, so only the most recently tagged view keeps live tags. It keeps that view referenced
	 * only while the view is attached to a window.
	 */
	private static LeftHotTextView lastTextview = null;
	/**
	 * Marks that this view gave up the static slot on detach, so reattachment can try to reclaim
	 * it.
	 */
	private boolean mReleasedAsLast;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (lastTextview == this) {
			lastTextview = null;
			mReleasedAsLast = true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mReleasedAsLast) {
			mReleasedAsLast = false;
			// The view reclaims the slot only if no other view took it meanwhile; otherwise its
			// own tags are flattened so two views never both hold live tags.
			if (lastTextview == null) {
				lastTextview = this;
			} else {
				setText(TagSpan.changeTagsToString(getText().toString()));
			}
		}
	}

	public void setTagText(String text) {
		
		mLinkHandle = new LinkHandle(this.getContext());
		mLinkHandle.setTagSpanclick(new TagSpanClickListener(this));
		this.setText(Html.fromHtml(TagSpan.changeToTagString(text, mBaseContext),
				null, mLinkHandle));
		ExceptionLogger.record(text);
		// Replaces the scrolling movement set in init so the tag spans receive clicks.
		this.setMovementMethod(LinkMovementMethod.getInstance());
		// The previous holder is flattened before this view takes the slot; re-tagging the same
		// view skips this step.
		if (lastTextview != null && lastTextview != this) {
			lastTextview.setText(TagSpan.changeTagsToString(lastTextview
					.getText().toString()));
		}
		lastTextview = this;
	}

}
