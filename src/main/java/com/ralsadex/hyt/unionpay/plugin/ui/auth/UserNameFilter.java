/*
 * Filters each typed or pasted span down to ASCII letters, digits and "_"; the c < 128 test also
 * drops non-ASCII letters that Character.isLetterOrDigit accepts.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps only what a user name may hold (CardUtils.isValidUserName): letters, digits and "_". */
final class UserNameFilter implements InputFilter {
	UserNameFilter(FastPayLoginView loginView) {
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (c < 128 && (Character.isLetterOrDigit(c) || c == '_')) {
				kept.append(c);
			}
		}
		// Null keeps the span exactly as typed; otherwise the filtered copy replaces it, e.g.
		// pasting "ab-c" inserts "abc".
		return kept.length() == end - start ? null : kept.toString();
	}
}
