/*
 * Lets an edit through only up to max digits, counting the digits outside the replaced range;
 * spaces always pass.
 */
package com.ralsadex.hyt.unionpay.plugin.data.service;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps at most max digits in the field; the spaces CardInputFilter adds are not counted. */
public final class DigitLimitFilter implements InputFilter {
	private final int max;

	public DigitLimitFilter(int max) {
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
		int room = max - CardUtils.removeSpaces(kept).length();
		StringBuilder out = new StringBuilder();
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			// With max 11, ten digits kept and "12" typed, room is 1, so "1" is kept and "2" is
			// dropped.
			if (c == ' ' || room-- > 0) {
				out.append(c);
			}
		}
		return out.length() == end - start ? null : out.toString().trim();
	}
}
