/*
 * Empties the login view's password field after every change to the user name text.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.text.Editable;
import android.text.TextWatcher;

/** Another user name clears the password typed for the one before. */
final class UserNameWatcher implements TextWatcher {
	private final FastPayLoginView loginView;

	UserNameWatcher(FastPayLoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs after every edit, deletions included, and reads passwordEdit from the view
		// each time.
		loginView.passwordEdit.setText("");
	}
}
