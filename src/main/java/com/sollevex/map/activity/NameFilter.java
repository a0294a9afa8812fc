package com.sollevex.map.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * The name typed on the order screen keeps only Chinese characters, letters, spaces and ·.
 */
final class NameFilter implements InputFilter {

	NameFilter(HotelFillOrderActivity activity) {
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String typed = source.subSequence(start, end).toString();
		String kept = typed.replaceAll("[^\\u4e00-\\u9fa5a-zA-Z ·]", "");
		return kept.equals(typed) ? null : kept;
	}
}
