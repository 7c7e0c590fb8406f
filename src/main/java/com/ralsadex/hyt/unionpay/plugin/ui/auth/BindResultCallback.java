package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfoResponse;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/**
 * A change of the user's cards at the server, here an unbind (SetDefaultCallback: a new default):
 * once the server takes it, the cards are fetched again, answered to a callback of this kind too,
 * and the card management page is drawn again with them.
 */
class BindResultCallback extends ResponseHandler {
	BindResultCallback(CardInfoView cardView, Context context, View view) {
		super(context, view);
	}

	@Override
	public final void showMessage(ApiResponse response) {
		// Only a card fetch's answer redraws the page. Any other answer, the unbind's, asks for
		// the cards with a new callback of this class.
		if (response instanceof BankInfoResponse) {
			// PageFactory.currentPage must be an ExpandController by then, or the cast on the next
			// line throws.
			BankCardStore.getInstance().setCardList(((BankInfoResponse) response).getBankInfos());
			((ExpandController) PageFactory.currentPage).onCreate(null);
		} else {
			PageFactory.getInstance().request(new BindResultCallback(null, context, null));
		}
	}
}
