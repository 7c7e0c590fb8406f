/*
 * Handles the server's answer to the new password from PassResetStep2View: on success it goes back
 * to the login page and shows the reset message there.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/** The new password set: back to the login, which says so. */
final class PassResetDoneCallback extends ResponseHandler {
	private final PassResetStep2View page;

	PassResetDoneCallback(PassResetStep2View page, Context context, View view) {
		super(context, view);
		this.page = page;
	}

	@Override
	public void showMessage(ApiResponse response) {
		// The login page is looked up by the name FastPayStep1View, and popTo is given its current
		// view.
		FastPayLoginView login = (FastPayLoginView) PageFactory.getPage(page.context, page.flipper, "FastPayStep1View");
		page.popTo(login.getCurrentView());
		page.showMessage("密码已重置，请用新密码登录");
	}
}
