package com.sollevex.map.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * The card's Card number typed on the guarantee screen keeps only digits.
 */
final class CardNoFilter implements InputFilter {

	CardNoFilter(HotelGuaranteeActivity activity) {
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String typed = source.subSequence(start, end).toString();
		String kept = typed.replaceAll("[^0-9]", "");
		return kept.equals(typed) ? null : kept;
	}
}
