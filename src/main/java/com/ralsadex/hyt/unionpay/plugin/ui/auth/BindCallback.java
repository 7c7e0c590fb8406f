package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfoResponse;

/** The cards fetched again for a card row whose card had no bind id: with its bind id it is unbound (CardInfoView.bindCard). */
final class BindCallback extends ResponseHandler {
	private final CardInfoView cardView;

	BindCallback(CardInfoView cardView) {
		super(cardView.context, null);
		this.cardView = cardView;
	}

	@Override
	public void showMessage(ApiResponse response) {
		// The row's dialog closes on this answer and on a failure alike (clearPending).
		CardInfoView.dismissDialog(cardView);
		// The cast holds because this handler answers a card fetch.
		BankCardStore.getInstance().setCardList(((BankInfoResponse) response).getBankInfos());
		PanBankInfo card = BankCardStore.getInstance().getBankCard(cardView.bankInfo.getPan());
		// Still no bind id after fetching: there is nothing to unbind, and stopping here avoids
		// another fetch.
		if (card == null || card.getBindId() == null) {
			showToast("该卡未绑定");
			return;
		}
		cardView.bindCard();
	}

	@Override
	public void clearPending() {
		CardInfoView.dismissDialog(cardView);
	}
}
