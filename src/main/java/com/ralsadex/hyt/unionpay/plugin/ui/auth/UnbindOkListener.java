package com.ralsadex.hyt.unionpay.plugin.ui.auth;

/** "确定" of the unbind prompt: the card is unbound at the server. */
final class UnbindOkListener implements ConfirmListener {
	private final CardInfoView cardView;
	private final ConfirmDialog confirmDialog;

	UnbindOkListener(CardInfoView cardView, ConfirmDialog confirmDialog) {
		this.cardView = cardView;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onConfirm() {
		// The prompt closes first in both the OK and the cancel path; only this path goes on to
		// the card view.
		confirmDialog.dismiss();
		cardView.bindCard();
	}
}
