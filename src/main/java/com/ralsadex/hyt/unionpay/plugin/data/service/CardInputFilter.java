package com.ralsadex.hyt.unionpay.plugin.data.service;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Groups digits with spaces as they are typed at the end of the field: a card number (type 0) in
 * fours, a mobile number (type 1) as 3-4-4. Other edits pass unchanged.
 */
public final class CardInputFilter implements InputFilter {
	private final int type;

	public CardInputFilter(int type) {
		this.type = type;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Only a single character typed at the end of non-empty text that does not already end in
		// a space may start a group. Pastes, deletions and mid-text edits pass unchanged.
		if (end - start != 1 || dstart != dest.length() || dest.length() == 0 || dest.charAt(dest.length() - 1) == ' ') {
			return null;
		}
		int digits = CardUtils.removeSpaces(dest.toString()).length();
		// A card number gets a space after 4, 8, 12… digits. A mobile number gets one after 3 and
		// 7, giving the 3-4-4 grouping.
		boolean gap = type == 0 ? digits % 4 == 0 : digits == 3 || digits == 7;
		return gap ? " " + source.subSequence(start, end) : null;
	}
}
