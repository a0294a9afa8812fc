/*
 * A URLSpan built with a null URL that draws its text in one fixed blue with no underline.
 */
package com.almefen.widget.controls;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoLineClickSpan extends URLSpan {
	protected NoLineClickSpan() {
		super((String) null);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#3f84da"));
		ds.setUnderlineText(false);
	}

}
