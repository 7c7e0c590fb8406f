package com.ralsadex.hyt.unionpay.plugin.data.handler;

import android.content.DialogInterface;

/**
 * Closing the loading dialog drops the answer still to come (ignoreNext). When the handler closes it
 * on an answer, this is told after that answer is handled; each new request clears the flag.
 */
final class DismissListener implements DialogInterface.OnDismissListener {
	private final ResponseHandler handler;

	DismissListener(ResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Drops any answer to the request in flight. CardBindTask.post clears this before each new
		// request.
		handler.ignoreNext = true;
	}
}
