package com.sollevex.map.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * The phone typed on the order screen keeps only digits.
 */
final class PhoneFilter implements InputFilter {

	PhoneFilter(HotelFillOrderActivity activity) {
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String typed = source.subSequence(start, end).toString();
		String kept = typed.replaceAll("[^0-9]", "");
		return kept.equals(typed) ? null : kept;
	}
}
