package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfoResponse;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/**
 * The bind of a card being added: once the server takes it, the user's cards are fetched again
 * (answered here too) and card management, under the adding pages, shows them.
 */
final class AddBankCardResultCallback extends ResponseHandler {
	private final AddBankCardStep2View page;

	AddBankCardResultCallback(AddBankCardStep2View page) {
		super(page.context, page.getCurrentView());
		this.page = page;
	}

	@Override
	public void showMessage(ApiResponse response) {
		// Any other answer, such as the bind's, triggers another request to a new callback of this
		// class. Only a BankInfoResponse ends the chain.
		if (!(response instanceof BankInfoResponse)) {
			PageFactory.getInstance().request(new AddBankCardResultCallback(page));
			return;
		}
		BankCardStore.getInstance().setCardList(((BankInfoResponse) response).getBankInfos());
		ExpandController cardMng = (ExpandController) PageFactory.getPage(page.context, page.flipper,
				"UsrMngCardMngStep1View");
		// Must run after the card list is set above, so the page draws the new cards.
		cardMng.onCreate(null);
		FlipperPage.configureButton(cardMng, "返回支付", true);
		// Pops back to card management first, then lets this page leave.
		page.popTo(cardMng.getCurrentView());
		page.onPageLeaving();
	}
}
