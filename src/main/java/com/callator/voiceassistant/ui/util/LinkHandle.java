/*
 * Turns custom HTML tags into TagSpans and maps touches on a TextView back to them. While
 * Html.fromHtml parses, handleTag notes the output length at each opening tag. At the closing tag
 * it wraps the text written since then in a TagSpan and stores start, end and span in three lists
 * at the same index. onTouch turns an ACTION_DOWN point into a character offset, underlines
 * matching spans and passes the tag to the listener, and a move or up event clears the underlines.
 */
package com.callator.voiceassistant.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.TextView;

import com.base.log.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class LinkHandle implements Html.TagHandler {

	/**
	 * Kept parallel to mSpanStartIndex and mSpans, so entry i of each list describes the same
	 * span.
	 */
	private List<Integer> mSpanEndIndex;
	private List<Integer> mSpanStartIndex;
	private List<TagSpan> mSpans;
	private int startIndex;
	private int stopIndex;
	private setOnTagSpanClick mOnTagSpanClick;
	private Context ctx;

	public LinkHandle(Context ctx) {
		startIndex = 0;
		this.stopIndex = 0;
		this.mSpanEndIndex = new ArrayList<Integer>();
		this.mSpanStartIndex = new ArrayList<Integer>();
		this.mSpans = new ArrayList<TagSpan>();
		this.ctx = ctx;
	}

	/**
	 * Maps view coordinates to a character offset: x loses the left compound padding, y loses the
	 * top padding and gains the scroll, then the layout picks the line and column; returns -1
	 * while the view has no layout.
	 */
	private int getCode(int x, int y, TextView view) {
		int x2 = x - view.getCompoundPaddingLeft();
		int y2 = y - view.getExtendedPaddingTop() + view.getScrollY();
		Layout layout = view.getLayout();
		return layout != null ? layout.getOffsetForHorizontal(
				layout.getLineForVertical(y2), x2) : -1;

	}

	public void FreeSpanClick() {
		for (int i = 0; i < this.mSpans.size(); i++) {
			this.mSpans.get(i).freeColor();
		}
	}

	public void endTxt(String tag, Editable output, XMLReader xmlReader) {
		this.stopIndex = output.length();
		TagSpan tagspan = new TagSpan(output.toString().substring(
				this.startIndex, this.stopIndex), tag);

		this.mSpanEndIndex.add(Integer.valueOf(this.stopIndex));
		this.mSpanStartIndex.add(Integer.valueOf(this.startIndex));
		this.mSpans.add(tagspan);
		// Exclusive at both ends, so text inserted at either edge stays outside
		// the span.
		output.setSpan(tagspan, this.startIndex, this.stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		// Tags named null, body or html get no span.
		if (tag != null && !tag.equals("null") && !tag.equals("body")
				&& !tag.equals("html")) {
			if (opening) {
				startTxt(tag, output, xmlReader);
			} else {
				endTxt(tag, output, xmlReader);
			}
		}

	}

	public boolean onTouch(TextView widget, MotionEvent event) {
		boolean isClick = true;

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			int textIndex1 = getCode((int) event.getX(), (int) event.getY(),
					widget);
			isClick = setSpanClick(textIndex1);
			widget.invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			FreeSpanClick();
			widget.postInvalidateDelayed(100);
			break;

		default:
			break;
		}

		return isClick;
	}

	public boolean setSpanClick(int index) {
		boolean isClick = false;
		ExceptionLogger.log("textIndex" + index);
		// The end check is inclusive, so offset 8 matches a span from 3 to 8 even though character
		// 8 lies outside it; -1 from getCode matches nothing.
		for (int i = 0; i < this.mSpanEndIndex.size(); i++) {
			if (index >= this.mSpanStartIndex.get(i).intValue()
					&& index <= this.mSpanEndIndex.get(i)
							.intValue()) {
				this.mSpans.get(i).setColor(Color.WHITE);
				// Without a listener the span is still underlined and the loop goes on, so several
				// spans may be marked while false is returned.
				if (this.mOnTagSpanClick != null) {
					this.mOnTagSpanClick.onTagclick(this.mSpans.get(i).getTag());
					return true;
				}
			}
		}
		return isClick;
	}

	public void setTagSpanclick(setOnTagSpanClick tagSpanClick) {
		this.mOnTagSpanClick = tagSpanClick;
	}

	public void startTxt(String tag, Editable output, XMLReader xmlReader) {
		startIndex = output.length();
	}

	public interface setOnTagSpanClick {
		public void onTagclick(String tag);
	}
}
