package com.ralsadex.hyt.unionpay.plugin.ui.auth;

/** "取消" of the unbind prompt: the card stays bound and the prompt closes. */
final class UnbindCancelListener implements ConfirmListener {
	private final ConfirmDialog confirmDialog;

	UnbindCancelListener(CardInfoView cardView, ConfirmDialog confirmDialog) {
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onConfirm() {
		// Only the prompt closes; no card call is made, so the card stays bound.
		confirmDialog.dismiss();
	}
}
