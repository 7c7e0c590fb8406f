/*
 * Runs when the save-name prompt is dismissed, after a successful login. It takes the cards page,
 * gives it the user-management button, fills it and moves it in front of the login.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.DialogInterface;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/** Once the save-name prompt closes, whichever the answer, the login goes on to the cards (FastPayStep2View). */
final class SaveDialogDismissListener implements DialogInterface.OnDismissListener {
	private final LoginResponseHandler loginHandler;

	SaveDialogDismissListener(LoginResponseHandler loginHandler) {
		this.loginHandler = loginHandler;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		FastPayLoginView loginView = loginHandler.loginView;
		FastPayStep2View fastPayStep2 = (FastPayStep2View) PageFactory.getPage(loginView.context, loginView.flipper,
				"FastPayStep2View");
		FastPayStep2View.configureButton(fastPayStep2, "用户管理", true);
		fastPayStep2.onCreate(null);
		loginView.moveToFront(fastPayStep2.getCurrentView());
		// The login's picture code, shown after a refused login, is hidden again before the user
		// can come back to that page.
		loginView.validCodeEdit.setVisibility(View.GONE);
		loginView.validCodeView.setVisibility(View.GONE);
	}
}
