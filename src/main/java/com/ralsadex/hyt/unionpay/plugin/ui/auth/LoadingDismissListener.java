package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.DialogInterface;

/** Closing the login's loading dialog drops the login answer still to come (FastPayLoginView.ignoreResponse). */
final class LoadingDismissListener implements DialogInterface.OnDismissListener {
	private final FastPayLoginView loginView;

	LoadingDismissListener(FastPayLoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any close sets this, including a dismiss made by code.
		loginView.ignoreResponse = true;
	}
}
