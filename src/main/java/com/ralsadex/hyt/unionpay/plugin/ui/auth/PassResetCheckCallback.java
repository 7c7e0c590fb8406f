package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/** The server's check of who asks for a new password: passed, the new password's page comes next. */
final class PassResetCheckCallback extends ResponseHandler {
	private final PassResetView page;

	PassResetCheckCallback(PassResetView page, Context context, View view) {
		super(context, view);
		this.page = page;
	}

	@Override
	public void showMessage(ApiResponse response) {
		PassResetStep2View step2 = (PassResetStep2View) PageFactory.getPage(page.context, page.flipper,
				"UsrMngPassResetStep2View");
		// The new password's page is cleared before it shows.
		step2.onCreate(null);
		page.moveToFront(step2.getCurrentView());
	}

	/** After a refusal the picture code is a new one. */
	@Override
	public void clearPending() {
		// Only the picture changes; the typed code is left in its field.
		page.validCodePic.refresh();
	}
}
