/*
 * A LinearLayout that records its children so callers can set text on them by view id, or show
 * exactly one of them. Children are recorded as they pass through the three-argument addView, and
 * the lookups scan that list in insertion order.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.common.util.Logger;

import java.util.ArrayList;

public class AssociateViewSet extends LinearLayout {

	ArrayList childViews = new ArrayList();

	public AssociateViewSet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AssociateViewSet(Context context) {
		super(context);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
	}

	@Override
	public void addView(View child, int width, int height) {
		super.addView(child, width, height);
	}

	/**
	 * Android's ViewGroup routes its shorter addView overloads into this one, so each added child
	 * is recorded here. childViews is only ever appended to, so a removed child stays in the list.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		childViews.add(child);
		Logger.trace("AssociateViewSet", "addView", "id:" + child.getId());
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
	}

	/**
	 * Every recorded child with this id that is a TextView gets the text. Matches of other types
	 * are skipped, and when nothing matches, nothing changes.
	 */
	public void setChildText(int id, int resId) {
		for (Object v : childViews) {
			View child = (View) v;
			if (child.getId() == id && child instanceof TextView) {
				((TextView) child).setText(resId);
			}
		}
	}

	public void setChildText(int id, String text) {
		for (Object v : childViews) {
			View child = (View) v;
			if (child.getId() == id && child instanceof TextView) {
				((TextView) child).setText(text);
			}
		}
	}

	public void setChildVisibleExclusiveness(int id) {
		setChildVisibleExclusiveness(View.VISIBLE, View.GONE, id);
	}

	/**
	 * The matching child gets the visible value and every other recorded child gets the invisible
	 * one. An id that matches nothing hides them all. The one-argument form passes VISIBLE and
	 * GONE.
	 */
	public void setChildVisibleExclusiveness(int visible, int invisible, int id) {
		for (Object v : childViews) {
			View child = (View) v;
			if (child.getId() == id) {
				child.setVisibility(visible);
			} else {
				child.setVisibility(invisible);
			}
		}
	}
}
