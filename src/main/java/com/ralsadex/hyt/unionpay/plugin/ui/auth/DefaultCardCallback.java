package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfoResponse;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;

/**
 * A default card. For step 2 (a user with no default card): the server took its first card as the
 * default, which the store keeps. For a card row whose card has no bind id yet: the cards fetched
 * again, with which the card is made the default (SetDefaultCallback).
 */
final class DefaultCardCallback extends ResponseHandler {
	private final FastPayStep2View page;
	private final CardInfoView cardView;

	DefaultCardCallback(FastPayStep2View page, Context context, View view) {
		super(context, view);
		this.page = page;
		// A null cardView marks the step-2 use.
		this.cardView = null;
	}

	DefaultCardCallback(CardInfoView cardView) {
		super(cardView.context, null);
		this.page = null;
		this.cardView = cardView;
	}

	@Override
	public void showMessage(ApiResponse response) {
		// Step 2 stores the card that page holds as the default and does not read the response.
		if (cardView == null) {
			BankCardStore.getInstance().setDefultCard(page.defaultCard);
			return;
		}
		CardInfoView.dismissDialog(cardView);
		// The fetched list replaces the store's before the lookup, so the bind id comes from the
		// new list.
		BankCardStore.getInstance().setCardList(((BankInfoResponse) response).getBankInfos());
		PanBankInfo card = BankCardStore.getInstance().getBankCard(cardView.bankInfo.getPan());
		// A card missing from the new list, or still without a bind id, ends here with a toast.
		if (card == null || card.getBindId() == null) {
			showToast("该卡未绑定");
			return;
		}
		new CardBindTask(context, new SetDefaultCallback(cardView, context, null)).setDefaultCard(card.getBindId(),
				card.getPan(), true);
	}

	@Override
	public void clearPending() {
		// Only the card-row use has a dialog to close.
		if (cardView != null) {
			CardInfoView.dismissDialog(cardView);
		}
	}
}
