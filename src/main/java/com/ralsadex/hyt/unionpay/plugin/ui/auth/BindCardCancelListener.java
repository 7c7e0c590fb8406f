package com.ralsadex.hyt.unionpay.plugin.ui.auth;

/**
 * "取消" of step 2's bind prompt: the page stays as it is, with its "立即绑卡" button and the
 * "请绑定一张银行卡" row that ask again.
 */
final class BindCardCancelListener implements ConfirmListener {
	BindCardCancelListener(FastPayStep2View page) {
	}

	/**
	 * Does nothing; the page's "立即绑卡" button and its row still ask again.
	 */
	@Override
	public void onConfirm() {
	}
}
