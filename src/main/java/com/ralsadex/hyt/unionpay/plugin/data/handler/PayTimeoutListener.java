package com.ralsadex.hyt.unionpay.plugin.data.handler;

import android.app.Activity;

import com.ralsadex.hyt.unionpay.plugin.ui.auth.ConfirmListener;

/** Closing the "payment timed out" dialog leaves the plugin: the order must be paid again from the start. */
final class PayTimeoutListener implements ConfirmListener {
	private final ResponseHandler handler;

	PayTimeoutListener(ResponseHandler handler) {
		this.handler = handler;
	}

	/**
	 * The handler's context must be the Activity hosting the plugin, or this cast throws.
	 * Finishing it ends the whole payment.
	 */
	@Override
	public void onConfirm() {
		((Activity) handler.context).finish();
	}
}
