/*
 * Clickable text span drawn in a fixed colour whose underline LinkHandle switches on and off, plus
 * static helpers for a tagged string format text||start,end,tag;start,end,tag. changeToTagString
 * turns such a string into HTML with each range wrapped in its tag, and changeTagsToString strips
 * the tags back to plain text. replaceName swaps two fixed words for names read from preferences.
 */
package com.callator.voiceassistant.ui.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.base.log.ExceptionLogger;
import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.R;

public class TagSpan extends ClickableSpan implements View.OnClickListener {
	// 默认文字颜色
	private final int mDefaultColor;
	private String text;
	private String tag;
	private int mColor;
	private boolean showBaseLine;

	public TagSpan(String text, String tag) {
		mDefaultColor = 0xff0059ab;
		mColor = mDefaultColor;
		showBaseLine = false;
		this.text = text;
		this.tag = tag;
	}

	/**
	 * 标签解析
	 */
	public static String changeTagsToString(String text) {
		// Removes each <...> pair, every copy of it, until no < and > remain; a > that comes
		// before the first < is parked as %% and restored at the end. Example: a>b<i>c becomes
		// a%%b<i>c, then a%%bc, then a>bc.
		int tp = 0, tq = 0;
		String TrimStr = "";
		while (true) {
			tp = text.indexOf("<");
			tq = text.indexOf(">");
			if ((tp >= 0) && (tq >= 0)) {
				if (tp < tq) {// <html><h1> h1<B>text</B></h1></>
					TrimStr = text.substring(tp, tq + 1);
					text = text.replace(TrimStr, "");
				} else {
					text = text.replaceFirst(">", "%%");
				}
			} else {
				break;
			}

		}
		text = text.replaceAll("%%", ">");
		text = text.replaceAll("#%#", "<");
		// Everything from the first || on is position data, not text.
		if (text.contains("||")) {
			String temp[] = text.split("\\|\\|");
			text = temp[0];
		}
		return text;
	}

	public static String changeToTagString(String str, BaseContext ctx) {
		// Example: Hello world||6,11,b gives <a> Hello <b>world</b></a>. Ranges must ascend and
		// lie within the text, otherwise substring throws and the untagged text is kept.
		String tagstr[] = str.split("\\|\\|");
		String result = tagstr[0];
		if (tagstr.length == 2 && !tagstr[1].equals("null")) {
			String baseStr = " ";
			try {
				int starIndex = 0, endIndex = 0;
				// end of the previous tag in the original text
				int lastIndex = 0;
				String element[] = tagstr[1].split(";");
				for (String el : element) {
					String es[] = el.split(",");
					// Entries without exactly three comma-separated fields are skipped.
					if (es.length == 3) {
						starIndex = Integer.valueOf(es[0]);
						endIndex = Integer.valueOf(es[1]);
						baseStr = baseStr + result.substring(lastIndex, starIndex);
						String isTagStr = "<" + es[2].trim() + ">"
								+ result.substring(starIndex, endIndex) + "</"
								+ es[2].trim() + ">";
						baseStr = baseStr + isTagStr;
						lastIndex = endIndex;
					}

				}
				baseStr = "<a>" + baseStr + result.substring(lastIndex) + "</a>";
				result = baseStr;
				ExceptionLogger.logOutput(baseStr);
			} catch (Exception e) {
				ExceptionLogger.logException(e);
			}
		}
		return replaceName(result, ctx);
	}

	/**
	 * 判断是否是标签语句
	 */
	public static boolean isContainsTag(String str) {
		if (str.contains("||")) {
			return true;
		}
		return false;
	}

	public static String replaceName(String str, BaseContext ctx) {
		// A context whose string form contains CommandMasterName gets the text back unchanged.
		if (ctx != null
				&& !"".equals(ctx)
				&& ctx.toString().contains(
						"CommandMasterName")) {
			return str;
		}
		if (str == null || ctx == null) {
			return str;
		}
		String username = null;
		String robotName = null;
		// String resources supply the defaults when no name is stored.
		username = ctx.getPrefString(
				"PKEY_MYINFO_NAME",
				ctx.getString(R.string.master_MyInfo));
		robotName = ctx.getPrefString(
				"PKEY_ROBOTINFO_NAME",
				ctx.getString(R.string.set_input_robot_summary));
		if (str.contains("主人")) {
			str = str.replace("主人", username.trim());
		}
		if (str.contains("小智")) {
			str = str.replace("小智", robotName.trim());
		}
		return str;
	}

	public void freeColor() {
		this.showBaseLine = false;
	}

	public String getTag() {
		return this.tag;
	}

	@Override
	public void onClick(View widget) {
		ExceptionLogger.log(this.text);
		ExceptionLogger.log(this.tag);
	}

	public void setColor(int color) {
		showBaseLine = true;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		// Draws in mColor, which stays at the default, with an underline only while setColor has
		// been called since the last freeColor.
		super.updateDrawState(tp);
		tp.setColor(this.mColor);
		tp.setUnderlineText(this.showBaseLine);
	}

}
