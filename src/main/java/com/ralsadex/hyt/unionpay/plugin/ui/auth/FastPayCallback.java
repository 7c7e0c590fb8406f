package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;

/** The answer to a fast payment: paid, the plugin ends once its notice is closed; refused, the picture code is asked for. */
final class FastPayCallback extends ResponseHandler implements ConfirmListener {
	private final FastPayStep2View page;

	FastPayCallback(FastPayStep2View page, Context context, View view) {
		super(context, view);
		this.page = page;
	}

	@Override
	public void showMessage(ApiResponse response) {
		ConfirmDialog dialog = DialogFactory.createConfirmDialog(context, 1, "确定", null, "支付成功", null);
		dialog.setCancelListener(this);
		dialog.show();
	}

	/** The "paid" notice closed: the plugin is left. */
	@Override
	public void onConfirm() {
		((Activity) context).finish();
	}

	@Override
	public void clearPending() {
		page.picCodeEdit.setVisibility(View.VISIBLE);
		page.validCodePic.setVisibility(View.VISIBLE);
		page.validCodePic.refresh();
	}
}
