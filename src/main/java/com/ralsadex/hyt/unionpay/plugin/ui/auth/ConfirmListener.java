package com.ralsadex.hyt.unionpay.plugin.ui.auth;

/** The action of a ConfirmDialog's button. */
public interface ConfirmListener {
	/**
	 * Serves as both the confirm and the cancel action; the setter it is passed to decides which.
	 */
	void onConfirm();
}
