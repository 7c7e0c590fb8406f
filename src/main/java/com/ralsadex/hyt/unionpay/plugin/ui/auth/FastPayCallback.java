package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.ValidCodePic;

/**
 * The answer to a payment (fast pay, or a card's on the direct-pay step 2): paid, the plugin ends once
 * its notice is closed; refused, the paying page's picture code is asked for.
 */
final class FastPayCallback extends ResponseHandler implements ConfirmListener {
	private final EditText picCodeEdit;
	private final ValidCodePic validCodePic;

	FastPayCallback(Context context, View view, EditText picCodeEdit, ValidCodePic validCodePic) {
		super(context, view);
		this.picCodeEdit = picCodeEdit;
		this.validCodePic = validCodePic;
	}

	@Override
	public void showMessage(ApiResponse response) {
		// One button and no confirm listener: its button and the back key both run the cancel
		// listener, which is this onConfirm.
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
		// The picture code is asked for from now on, and refresh gives a new one to type.
		picCodeEdit.setVisibility(View.VISIBLE);
		validCodePic.setVisibility(View.VISIBLE);
		validCodePic.refresh();
	}
}
