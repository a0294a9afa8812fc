/*
 * Shows HTML text with clickable links in a TextView that scrolls by touch, and gives vertical
 * drags back to the parent once the text is at its top or bottom edge. A static field remembers
 * the last view given HTML. When a newer view takes that slot, or a detached view comes back to
 * find it taken, the older view's text is replaced by HtmlUtil.convert applied to its plain
 * string. setHtmlText creates the tag handler that touch events are passed to, so links respond
 * only after it has run.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;
import com.almefen.common.config.AppConfig;
import com.almefen.common.util.Logger;

public class LeftHotTextView extends TextView {
	TextListener listener;
	HtmlHandler htmlHandler;
	private AppConfig appConfig;
	/**
	 * Shared by every instance. It holds the view that last received HTML, and detaching that view
	 * clears it.
	 */
	private static LeftHotTextView lastView = null;
	public LeftHotTextView(Context context) {
		super(context);
		init(context);
	}

	public LeftHotTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		appConfig = new AppConfig(context);
		this.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public final void setListener(TextListener listener) {
		this.listener = listener;
	}

	public final void setHtmlText(String html) {
		// 创建Html.TagHandler的实例，并设置链接的监听事件
		htmlHandler = new HtmlHandler(this.getContext());
		htmlHandler.setLinkClickListener(new LinkClickListener(this));
		// 显示内容，并启动超级链接的活动
		CharSequence cs = Html.fromHtml(HtmlUtil.convert(html, appConfig), null, htmlHandler);
		this.setText(cs);
		Logger.log(html);
		this.setMovementMethod(LinkMovementMethod.getInstance());
		// The previous holder loses its formatted text: its plain string goes through the
		// one-argument convert and is set back.
		if (lastView != null && lastView != this) {
			lastView.setText(HtmlUtil.convert(lastView.getText().toString()));
		}
		lastView = this;
	}

	/**
	 * Set when this view held the slot at detach time, so reattaching can reclaim the slot or, if
	 * another view took it, rewrite this view's text.
	 */
	private boolean releasedAsLast;

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (lastView == this) {
			lastView = null;
			releasedAsLast = true;
		}
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (releasedAsLast) {
			releasedAsLast = false;
			if (lastView == null) {
				lastView = this;
			} else {
				setText(HtmlUtil.convert(getText().toString()));
			}
		}
	}

	private int downY;

	private boolean scrollEnabled = true;

	@Override public boolean onTouchEvent(MotionEvent event) {
		boolean isScroll = false;
		// Estimated content height plus 5. For example, a line height of 40 and 10 lines give 405,
		// and with a view height of 300 the farthest scroll LAC is 105, so an LPC of exactly 105
		// counts as the bottom edge.
		int top = (int) (getLineHeight() * getLineCount()) + 5;
		int LAC = (int) top - getHeight() + 0;
		int LPC = getScrollY();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) event.getRawY();
			// After a drag was given up at an edge, the next DOWN only re-arms scrolling and is
			// not consumed.
			if (!scrollEnabled) {
				scrollEnabled = true;
				return isScroll;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// stop handling the move once the text is scrolled to its top or bottom edge
			if (LPC == 0 && downY - y < 0 || (LAC == LPC) && downY - y > 0) {
				// Returning false lets the parent take the drag, and the flag makes the matching
				// UP return false too.
				scrollEnabled = false;
				return isScroll;
			} else {
				scrollEnabled = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!scrollEnabled) {
				return isScroll;
			}
		}
		if (htmlHandler != null) {
			htmlHandler.handleTouch(this, event);
		}
		isScroll = super.onTouchEvent(event);
		return isScroll;
	}

}
