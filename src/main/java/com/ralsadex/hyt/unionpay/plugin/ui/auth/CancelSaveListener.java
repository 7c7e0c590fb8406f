package com.ralsadex.hyt.unionpay.plugin.ui.auth;

/** "不保存" of the save-name prompt: the name is not kept and the prompt closes. */
final class CancelSaveListener implements ConfirmListener {
	private final ConfirmDialog confirmDialog;

	CancelSaveListener(LoginResponseHandler loginHandler, ConfirmDialog confirmDialog) {
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onConfirm() {
		// Only closes the prompt; the name is not stored anywhere.
		confirmDialog.dismiss();
	}
}
