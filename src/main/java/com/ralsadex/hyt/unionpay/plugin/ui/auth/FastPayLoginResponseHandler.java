package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.UserInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.DataManager;

/** The answer to the fast-pay login: the user is kept and the user's cards are fetched next. */
final class FastPayLoginResponseHandler extends ResponseHandler {
	private final FastPayLoginView loginView;

	FastPayLoginResponseHandler(FastPayLoginView loginView, Context context, View view) {
		super(context, view);
		this.loginView = loginView;
	}

	/** The loading dialog stays up until LoginResponseHandler has the cards. */
	@Override
	public void showMessage(ApiResponse response) {
		// The user is kept on the view and in DataManager before the cards are fetched.
		loginView.userInfo = (UserInfo) response;
		DataManager.getInstance().setUserInfo(loginView.userInfo);
		loginView.reloadBankInfo();
	}

	/** A refused login closes the loading dialog and asks for the picture code, with a new code. */
	@Override
	public void clearPending() {
		// The dialog may already be closed, so only one still showing is dismissed.
		if (loginView.loadingDialog != null && loginView.loadingDialog.isShowing()) {
			loginView.loadingDialog.dismiss();
		}
		// The picture code field and picture show from now on, with a new code.
		loginView.validCodeEdit.setVisibility(View.VISIBLE);
		loginView.validCodeView.setVisibility(View.VISIBLE);
		loginView.validCodeView.refresh();
	}
}
